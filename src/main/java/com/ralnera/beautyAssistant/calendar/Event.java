/*
 * Models one calendar event: its id, text, date, time, reminder offset and repeat interval, and
 * keeps the reminder part in the SQLite "Reminder" table keyed by event_id. The full constructors
 * take the date and time from a DateTime and can load the reminder row at once. setReminder
 * inserts a row and schedules an alarm through AlarmService, removeReminder deletes the rows, and
 * resetReminder runs the two in that order. Each database helper opens its own connection and
 * closes it before it returns.
 */
package com.ralnera.beautyAssistant.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnera.beautyAssistant.AddEvent.Reminder;
import com.ralnera.beautyAssistant.AddEvent.RepeatInterval;
import com.ralnera.beautyAssistant.database.DatabaseHelper;
import com.ralnera.beautyAssistant.reminder.AlarmService;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class Event
{
	private static final String TAG = Event.class.getSimpleName();

	public long id;
	public String text;
	public LocalDate date;
	public LocalTime time;
	public Reminder reminder;
	public RepeatInterval repeatInterval;

	/**
	 * Loads the reminder data too, so this costs one database query.
	 */
	public Event(Context context, long id, String text, DateTime dateTime)
	{
		this(context, id, text, dateTime, true);
	}

	public Event(Context context, long id, String text, DateTime dateTime, boolean setReminderData)
	{
		this.id = id;
		this.text = text;
		this.date = dateTime.toLocalDate();
		this.time = dateTime.toLocalTime();
		// Passing false skips the query and leaves reminder and repeatInterval null, so
		// hasReminder and isRecurring must not be called until they are set.
		if (setReminderData) {
			fetchReminderData(context);
		}
	}

	/**
	 * Builds an unsaved event for the given day: id is -1, the time is the current local time, and
	 * there is no reminder and no repeat.
	 */
	public Event(LocalDate date) {
		this.id = -1;
		this.date = date;
		this.time = new LocalTime();
		this.reminder = Reminder.NO_REMINDER;
		this.repeatInterval = RepeatInterval.NO_REPEAT;
	}

	public long getMillis() {
		return date.toDateTime(time).getMillis();
	}

	public boolean hasReminder() {
		// An offset of zero or more counts as a reminder, and a negative offset means none.
		return reminder.remindBeforeTimeInMillis >= 0;
	}

	public long getReminderTimeInMillis() {
		// Subtracts the offset from the event instant; for example, an event at 10:00 with a
		// 15-minute offset gives the millis for 09:45.
		return date.toDateTime(time).getMillis() - reminder.remindBeforeTimeInMillis;
	}

	private void fetchReminderData(Context context) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		// Only the first matching row is read, and the stored enum names must match the current
		// constants or valueOf throws.
		Cursor cursor = db.rawQuery("SELECT * FROM Reminder WHERE event_id=" + id, null);
		if (cursor.moveToFirst()) {
			this.reminder = Reminder.valueOf(cursor.getString(cursor.getColumnIndex("time_enum")));
			this.repeatInterval = RepeatInterval.valueOf(cursor.getString(cursor.getColumnIndex("repeat_interval_enum")));
		} else {
			// With no row, the event falls back to no reminder and no repeat.
			this.reminder = Reminder.NO_REMINDER;
			this.repeatInterval = RepeatInterval.NO_REPEAT;
		}
		cursor.close();
		db.close();
	}

	public void setReminder(Context context) {
		// Nothing is written or scheduled when there is no reminder.
		if (hasReminder()) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("event_id", id);
			cv.put("time_enum", reminder.name());
			cv.put("repeat_interval_enum", repeatInterval.name());
			db.insert("Reminder", null, cv);
			db.close();

			AlarmService.setReminder(context, this);
		}
	}

	/**
	 * The delete runs first so the insert in setReminder does not leave a second row for the same
	 * event.
	 */
	public void resetReminder(Context context) {
		removeReminder(context);
		setReminder(context);
	}

	public void removeReminder(Context context) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.delete("Reminder", "event_id=" + id, null);
		db.close();
	}

	public boolean isRecurring() {
		return repeatInterval != RepeatInterval.NO_REPEAT;
	}

	/**
	 * Holds an event id with its reminder and repeat setting as a single value.
	 */
	public static class ReminderBundle
	{
		public long eventId;
		public Reminder reminderTime;
		public RepeatInterval repeatInterval;

		public ReminderBundle(long eventId, Reminder reminderTime, RepeatInterval repeatInterval) {
			this.eventId = eventId;
			this.reminderTime = reminderTime;
			this.repeatInterval = repeatInterval;
		}
	}
}
