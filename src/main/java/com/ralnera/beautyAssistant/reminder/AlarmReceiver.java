/*
 * Turns a fired reminder alarm into a notification: it reads the event id that AlarmService put on
 * the alarm intent, loads the event, and posts a notification that opens AddEvent for that event
 * when tapped.
 */
package com.ralnera.beautyAssistant.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ralnera.beautyAssistant.AddEvent;
import com.ralnera.beautyAssistant.R;
import com.ralnera.beautyAssistant.calendar.AppCalendar;
import com.ralnera.beautyAssistant.calendar.Event;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		long eventId = intent.getLongExtra(AlarmService.EVENT_ID, -1);
		Event event = AppCalendar.getEvent(context, eventId);
		// A missing extra yields -1; when the lookup returns null the broadcast ends without any
		// notification.
		if (event == null) {
			return;
		}
		
		Intent resultIntent = new Intent(context, AddEvent.class);
		resultIntent.putExtra(AlarmService.EVENT_ID, eventId);
		// The id narrowed to int is both this request code and the notification id, giving each
		// event its own tap target and letting AlarmService.cancelReminder remove the notification
		// by the same number.
		PendingIntent resultPendingIntent = PendingIntent
                .getActivity(context, (int) eventId, resultIntent, 0);
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).
				setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(event.text)
				.setContentText(event.text)
				.setAutoCancel(true)
				.setContentIntent(resultPendingIntent)
                .setDefaults(Notification.DEFAULT_ALL);
		
		Notification notification = notificationBuilder.build();
			NotificationManager notifManager = (NotificationManager) context .getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.notify((int) eventId,notification);
	}

}
