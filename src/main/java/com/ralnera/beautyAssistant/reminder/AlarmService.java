/*
 * Keeps AlarmManager alarms for event reminders in step with stored events. The static helpers
 * start the service with an action plus the event's id, reminder time and repeat interval, and
 * onStartCommand dispatches to setReminder or cancelReminder. Both of these build the same
 * per-event broadcast PendingIntent, so a later cancel finds the earlier alarm. AlarmReceiver
 * handles the alarm when it fires. All stored reminders are rescheduled on the set-all action,
 * after a sticky or task-removed restart, and, after a cancel pass, when the system clock is
 * changed.
 */
package com.ralnera.beautyAssistant.reminder;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.ralnera.beautyAssistant.calendar.AppCalendar;
import com.ralnera.beautyAssistant.calendar.Event;
import com.ralnera.beautyAssistant.calendar.Event.ReminderBundle;
import com.ralnera.beautyAssistant.database.DatabaseHelper;

public class AlarmService extends Service {
	
	/**
	 * EVENT_ID is also the extra key that AlarmReceiver reads from the alarm intent.
	 */
	private static final String 	SET_ALL_REMINDERS 		= "ACTION_SET_ALL_REMINDERS";
	public static final String 	SET_REMINDER 			= "ACTION_SET_REMINDER";
	public static final String 	CANCEL_REMINDER 		= "ACTION_CANCEL_REMINDER";
	public static final String 	RESET_REMINDER 			= "ACTION_RESET_REMINDER";
	public static final String 	ON_TASK_REMOVED_RESTART = "KEY_ON_TASK_REMOVED_RESTART";
	public static final String 	EVENT_ID 				= "EVENT_ID";

	/**
	 * -1 in either extra means no reminder time or no repeat.
	 */
	private static final String REMINDER_TIME_IN_MILLIS 	= "REMINDER_TIME_IN_MILLIS";
	private static final String REPEAT_INTERVAL_IN_MILLIS 	= "REPEAT_INTERVAL_IN_MILLIS";

		
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Registered only between onCreate and onDestroy; the cancel pass also dismisses any posted
	 * reminder notifications.
	 */
	BroadcastReceiver timeManuallyChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//Cancel reminders of all events on time manually changed and 
			// set them again regarding the new time
			cancelReminders();
			setReminders();
		}
	};

	@Override
	public void onCreate() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		registerReceiver(timeManuallyChanged, filter);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(timeManuallyChanged);
		super.onDestroy();
	}

	//Schedules a restart of the service one second after the task is removed
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onTaskRemoved(Intent rootIntent) {
		Intent restartService = new Intent(getApplicationContext(),getClass());
		restartService.putExtra(ON_TASK_REMOVED_RESTART, true);
		restartService.setPackage(getPackageName());
		PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1,restartService, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device, so the restart runs about one second later or
		// at the next wake; the extra sends onStartCommand to the full reschedule.
		alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000 ,restartServicePI);    
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A START_STICKY restart delivers a null intent, and the restart extra marks the
		// onTaskRemoved path; neither names an action, so both reschedule everything.
		if (intent!=null && !intent.hasExtra(ON_TASK_REMOVED_RESTART)) {
			String action =intent.getAction();

			long eventId = intent.getLongExtra(EVENT_ID, -1);
			long reminderTimeInMillis = intent.getLongExtra(REMINDER_TIME_IN_MILLIS, -1);
			long repeatIntervalInMillis = intent.getLongExtra(REPEAT_INTERVAL_IN_MILLIS, -1);
						
			if (action.equals(SET_ALL_REMINDERS)){
				setReminders();
			} else if (action.equals(SET_REMINDER)){
				setReminder(eventId, reminderTimeInMillis, repeatIntervalInMillis);
			} else if (action.equals(CANCEL_REMINDER)){
				cancelReminder(eventId);
			} else if (action.equals(RESET_REMINDER)){
				// Cancel must run first: it also cancels the PendingIntent, so setReminder
				// registers the new schedule on a fresh one.
				cancelReminder(eventId);
				setReminder(eventId, reminderTimeInMillis, repeatIntervalInMillis);
			}
		} else {
			setReminders();
		}
		return START_STICKY;
		
	}
	
	private void setReminder(long eventId, long reminderTimeInMillis, long repeatIntervalInMillis){
		// -1 means the event has no reminder; RTC_WAKEUP reads the time as wall-clock milliseconds
		// and wakes the device.
		if (reminderTimeInMillis!=-1) {
			PendingIntent pendingIntent = getReminderPendingIntent(eventId);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// An interval of -1 gives a one-shot alarm; any other value repeats, e.g. 86400000
			// would fire daily from the first time.
			if (repeatIntervalInMillis==-1){
				alarmManager.set(
						AlarmManager.RTC_WAKEUP,
						reminderTimeInMillis,
						pendingIntent);
			} else {
				alarmManager.setRepeating(
						AlarmManager.RTC_WAKEUP,
						reminderTimeInMillis,
						repeatIntervalInMillis,
						pendingIntent);
			}
		}

	}
	
	private void cancelReminder(long eventId){
		PendingIntent pendingIntent = getReminderPendingIntent(eventId);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// This is the same id AlarmReceiver used, so a reminder that is already shown is removed
		// as well.
		notifManager.cancel((int)eventId);
		pendingIntent.cancel();
	}
	
	private PendingIntent getReminderPendingIntent(long eventId){
		Intent alarmIntent = new Intent(this, AlarmReceiver.class);
		alarmIntent.putExtra(EVENT_ID, eventId);
		// Extras do not count when PendingIntents are matched, so the request code (the id's low
		// 32 bits) keeps events apart and lets flags 0 return the one set earlier.
		return PendingIntent.getBroadcast(this, (int)eventId, alarmIntent, 0);
	}
	
	private void setReminders(){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
		ReminderBundle[] reminders = dbHelper.getAllReminders();
		for (ReminderBundle reminder : reminders) {
			Event event = AppCalendar.getEvent(this, reminder);
			// Stored reminders that resolve to no event are skipped.
			if (event == null) {
				continue;
			}
			setReminder(event.id, event.getReminderTimeInMillis(), event.repeatInterval.inMillis);
		}
	}
	
	private void cancelReminders(){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
		// Cancels by the stored event id without loading the event, so reminders whose event no
		// longer resolves are cancelled too.
		ReminderBundle[] reminders = dbHelper.getAllReminders();
		for (ReminderBundle reminder : reminders) {
			cancelReminder(reminder.eventId);
		}
	}
	

	public static void setReminders(Context context){
		startWithAction(context, SET_ALL_REMINDERS);
	}
	
	public static void setReminder(Context context, Event event){
		startWithActionForEvent(context, SET_REMINDER, event);
	}
	
	public static void cancelReminder(Context context, Event event){
		startWithActionForEvent(context, CANCEL_REMINDER, event);
	}
	
	public static void resetReminder(Context context, Event event){
		startWithActionForEvent(context, RESET_REMINDER, event);
	}
	
	private static void startWithActionForEvent(Context context, String action, Event event){
		Intent intent = new Intent(context, AlarmService.class);
		intent.setAction(action);
		intent.putExtra(EVENT_ID, event.id);
		intent.putExtra(REMINDER_TIME_IN_MILLIS, event.getReminderTimeInMillis());
		intent.putExtra(REPEAT_INTERVAL_IN_MILLIS, event.repeatInterval.inMillis);
		context.startService(intent);
	}
	
	private static void startWithAction(Context context, String action){
		Intent intent = new Intent(context, AlarmService.class);
		intent.setAction(action);
		context.startService(intent);
	}
}
