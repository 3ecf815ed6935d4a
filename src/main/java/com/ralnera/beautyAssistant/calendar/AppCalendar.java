/*
 * Wraps the Android calendar content provider, using its own copies of the provider's URIs and
 * column names, for the events this app stores. The id of the calendar in use is kept in the
 * default SharedPreferences under PREFS_CAL_ID. createIfNotExist makes a local calendar on first
 * use when the API level is above 10, and setCalendarId can point the app at another calendar
 * chosen from getCalendars. The read methods turn cursor rows into Event objects. The write
 * methods build rows through fillContentValues and then ask the Event to set, reset or remove its
 * reminder.
 */
package com.ralnera.beautyAssistant.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;

import com.ralnera.beautyAssistant.AddEvent;
import com.ralnera.beautyAssistant.R;
import com.ralnera.beautyAssistant.calendar.AppCalendar.CalendarContract.Calendars;
import com.ralnera.beautyAssistant.calendar.AppCalendar.CalendarContract.Events;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class AppCalendar {
    /**
     * Local copies of the provider's authority, URIs and column names, so the queries below do not
     * depend on the platform's own CalendarContract class.
     */
    public static class CalendarContract {
        public static final String
                CALLER_IS_SYNCADAPTER = "caller_is_syncadapter",
                ACCOUNT_TYPE_LOCAL = "LOCAL",
                AUTHORITY = "com.android.calendar";

        public static class Calendars {
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/calendars");
            public static final String NAME = "name";
            public static final String ACCOUNT_NAME = "account_name";
            public static final String ACCOUNT_TYPE = "account_type";
            public static final String CALENDAR_DISPLAY_NAME = "calendar_displayName";
            public static final String OWNER_ACCOUNT = "ownerAccount";
            public static final String CALENDAR_COLOR = "calendar_color";
            public static final String CALENDAR_ACCESS_LEVEL = "calendar_access_level";
            public static final String VISIBLE = "visible";
            public static final String SYNC_EVENTS = "sync_events";

            public static final int CAL_ACCESS_OWNER = 700;
            public static final String CALENDAR_TIME_ZONE = "calendar_timezone";
        }

        public static class Events implements BaseColumns {
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/events");

            public static final String TITLE = "title";
            public static final String DTSTART = "dtstart";
            public static final String DTEND = "dtend";
            public static final String RRULE = "rrule";
            public static final String DURATION = "duration";
            public static final String CALENDAR_ID = "calendar_id";
            public static final String EVENT_TIMEZONE = "eventTimezone";
        }

        public static class Instances {
            /**
             * Queried with the begin and end times in milliseconds appended as two path segments.
             * The provider returns one row per occurrence in that range.
             */
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/instances/when");
            public static final String EVENT_ID = "event_id";
        }
    }

    /**
     * 3,600,000 milliseconds, used as the length of non-recurring events.
     */
    private static final long _1HOUR = 1000l * 60 * 60;// milliseconds

    /**
     * Appended to every event selection so rows marked deleted but not yet removed are skipped.
     */
    private static final String AND_NOT_DELETED = " AND (deleted != 1)";
    private static final String PREFS_CAL_ID = "CAL_ID", ACCOUNT = "Beauty Assistant";

    public static long getId(Context c) {
        return createIfNotExist(c);
    }

    /**
     * -1 marks that no calendar is set. On API level 10 or lower nothing is created or stored, so
     * -1 is returned every time. Otherwise the new id is saved, and later calls read it back
     * without inserting again.
     */
    public static long createIfNotExist(Context c) {
        long exisiting = PreferenceManager.getDefaultSharedPreferences(c).getLong(PREFS_CAL_ID, -1);
        if (exisiting == -1 && Build.VERSION.SDK_INT > 10) {
            exisiting = create(c);
            PreferenceManager.getDefaultSharedPreferences(c).edit().putLong(PREFS_CAL_ID, exisiting).commit();

        }
        return exisiting;
    }

    public static Event getEvent(Context context, long eventId) {
        return getEvent(context, eventId, true);
    }

    /**
     * Returns null when no non-deleted row has this id. The cursor is closed on both paths.
     */
    public static Event getEvent(Context context, long eventId, boolean fetchReminderData) {
        String where = "(" + Events._ID + " = ?)";
        String[] selectionArgs = new String[]{eventId + ""};
        where += AND_NOT_DELETED;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cur = contentResolver.query(Events.CONTENT_URI, new String[]{Events.TITLE, Events.DTSTART, Events.RRULE},
                where, selectionArgs, null);
        if (!cur.moveToFirst()) {
            // deleted, or missing from the calendar
            cur.close();
            return null;
        }
        Event ret = new Event(context, eventId, cur.getString(0), new DateTime(cur.getLong(1)), fetchReminderData);
        //RRULE:FREQ=WEEKLY;INTERVAL=*
        String rruleFull = cur.getString(2);
        if (rruleFull != null && rruleFull.contains("WEEKLY")) {
            // Reads only the final character of a rule such as "FREQ=WEEKLY;INTERVAL=2", giving
            // "_2WEEK". This works for the one-digit intervals that fillContentValues writes.
            String rIntervalWeeks = rruleFull.substring(rruleFull.length() - 1);
            ret.repeatInterval = AddEvent.RepeatInterval.valueOf("_" + rIntervalWeeks + "WEEK");
        }
        cur.close();
        return ret;
    }

    /**
     * Loads the event without reminder data, then takes the reminder time and repeat interval from
     * the bundle instead.
     */
    public static Event getEvent(Context c, Event.ReminderBundle bundle) {
        Event ev = getEvent(c, bundle.eventId, false);
        if (ev == null) {
            return null;
        }
        ev.reminder = bundle.reminderTime;
        ev.repeatInterval = bundle.repeatInterval;
        return ev;
    }

    /**
     * Uses the instances URI so that every occurrence of a recurring event falling on the day is
     * included, ordered by start time. Returns an empty array when no calendar id is set.
     */
    public static Event[] getEventsOfDay(Context context, LocalDate date) {

        long myCalId = AppCalendar.getId(context);

        if (myCalId == -1)
            return new Event[0];
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The range runs from midnight of the date to midnight of the next day, in the default
        // time zone.
        ContentUris.appendId(builder, date.toDateTimeAtStartOfDay().getMillis());
        ContentUris.appendId(builder, date.plusDays(1).toDateTimeAtStartOfDay().getMillis());
        Uri instancesUri = builder.build();
        ContentResolver cr = context.getContentResolver();
        String wh = "(" + Events.CALENDAR_ID + " = ?)";
        String[] selectionArgs = new String[]{myCalId + ""};
        wh += AND_NOT_DELETED;
        Cursor cur = cr.query(instancesUri, new String[]{CalendarContract.Instances.EVENT_ID,
                        Events.TITLE, Events.DTSTART}, wh, selectionArgs,
                Events.DTSTART + " ASC");
        cur.moveToFirst();
        // The array is sized from the row count and filled by stepping the cursor once per slot.
        // With zero rows the loop never reads the cursor.
        Event[] ret = new Event[cur.getCount()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = new Event(context,
                    cur.getLong(0),
                    cur.getString(1),
                    new DateTime(cur.getLong(2)));
            cur.moveToNext();
        }
        cur.close();

        return ret;
    }

    /**
     * Filters the events table on each row's own DTSTART, so a recurring event appears only on the
     * day of its first occurrence. Bounds are passed as millisecond strings and the end is
     * exclusive.
     */
    public static Event[] getNonRecurringEventsOfDay(Context context, LocalDate date) {
        long myCalId = AppCalendar.getId(context);
        if (myCalId == -1)
            return new Event[0];
        String wh = "((" + Events.CALENDAR_ID + " = ?) AND " +
                "(" + Events.DTSTART + " >= ?) AND " +
                "(" + Events.DTSTART + " < ?))";
        String[] selectionArgs = new String[]{myCalId + "",
                date.toDateTimeAtStartOfDay().getMillis() + "",
                date.plusDays(1).toDateTimeAtStartOfDay().getMillis() + ""};
        wh += AND_NOT_DELETED;

        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(Events.CONTENT_URI, new String[]{Events._ID,
                        Events.TITLE, Events.DTSTART}, wh, selectionArgs,
                null);
        cur.moveToFirst();
        Event[] ret = new Event[cur.getCount()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = new Event(context,
                    cur.getLong(0),
                    cur.getString(1),
                    new DateTime(cur.getLong(2)));
            cur.moveToNext();
        }
        cur.close();

        return ret;
    }

    /**
     * Rewrites the row with the current title, start and recurrence fields, then resets the
     * event's reminder to match.
     */
    public static void updateEvent(Context c, Event ev) {
        ContentResolver cr = c.getContentResolver();
        ContentValues values = new ContentValues();
        fillContentValues(ev, values);
        Uri updateUri = ContentUris.withAppendedId(Events.CONTENT_URI, ev.id);
        cr.update(updateUri, values, null, null);
        ev.resetReminder(c);
    }

    /**
     * Deletes the row by id, then removes the event's reminder.
     */
    public static void deleteEvent(Context c, Event ev) {
        ContentResolver cr = c.getContentResolver();
        Uri updateUri = ContentUris.withAppendedId(Events.CONTENT_URI, ev.id);
        cr.delete(updateUri, null, null);
        ev.removeReminder(c);
    }

    /**
     * The calendar id comes from getId, which may create the calendar first. The id parsed from
     * the returned URI is stored on the event before setReminder runs, so the reminder refers to
     * the inserted row.
     */
    public static long addEvent(Context c, Event ev) {
        ContentValues cv = new ContentValues();
        cv.put(Events.CALENDAR_ID, AppCalendar.getId(c));
        fillContentValues(ev, cv);
        cv.put(Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
        Uri uri = c.getContentResolver().insert(Events.CONTENT_URI, cv);
        ev.id = ContentUris.parseId(uri);
        ev.setReminder(c);

        return ev.id;
    }

    /**
     * Non-recurring events get an explicit end one hour after the start. Recurring events instead
     * get a weekly RRULE and a one-hour DURATION. The unused fields are set to null so an update
     * that switches between the two forms clears the old values. Example: inWeeks 3 gives
     * "FREQ=WEEKLY;INTERVAL=3".
     */
    private static void fillContentValues(Event ev, ContentValues cv) {
        cv.put(Events.TITLE, ev.text);
        cv.put(Events.DTSTART, ev.getMillis());
        if (!ev.isRecurring()) {
            cv.put(Events.DTEND, ev.getMillis() + _1HOUR);
            cv.putNull(Events.RRULE);
            cv.putNull(Events.DURATION);
        } else {
            cv.putNull(Events.DTEND);
            cv.put(Events.RRULE, "FREQ=WEEKLY;INTERVAL=" + ev.repeatInterval.inWeeks);
            cv.put(Events.DURATION, "PT1H");//pt means period duration
        }
    }

    /**
     * Inserts a local calendar through the sync-adapter URI with the app's account name and owner
     * access level. Its id is parsed from the last path segment of the returned URI.
     */
    private static long create(Context c) {
        ContentResolver cr = c.getContentResolver();
        ContentValues values = new ContentValues();
        Uri calenderUri = asSyncAdapter(Calendars.CONTENT_URI, ACCOUNT, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(Calendars.NAME, ACCOUNT);
        values.put(Calendars.ACCOUNT_NAME, ACCOUNT);
        values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT);
        values.put(Calendars.OWNER_ACCOUNT, ACCOUNT);
        values.put(Calendars.CALENDAR_COLOR, c.getResources().getColor(R.color.month_view_red));
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        values.put(Calendars.VISIBLE, 1);
        values.put(Calendars.SYNC_EVENTS, 1);
        values.put(Calendars.CALENDAR_TIME_ZONE, Calendar.getInstance().getTimeZone().getID());
        Uri result = cr.insert(calenderUri, values);
        return Long.parseLong(result.getLastPathSegment());
    }

    /**
     * Adds the sync-adapter flag and the account query parameters to the URI.
     */
    private static Uri asSyncAdapter(Uri uri, String account, String accountType) {
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, accountType).build();
    }

    /**
     * Because getId creates the calendar when none is stored, this returns false only when no id
     * was saved and creation did not run, as on API level 10 or lower.
     */
    public static boolean hasBeenSet(Context context) {
        return getId(context) != -1;
    }

    public static ArrayList<MyCalendar> getCalendars(Context mContext) {
        ArrayList<MyCalendar> mCalendars = new ArrayList<MyCalendar>();
        ContentResolver cr = mContext.getContentResolver();
        Uri uri = Calendars.CONTENT_URI;
        Cursor managedCursor = null;
        String[] projection = new String[]{
                BaseColumns._ID,
                Calendars.CALENDAR_DISPLAY_NAME,
                Calendars.SYNC_EVENTS};
        // If the query with the current column names throws, every column is requested instead,
        // and the display name is read from the "displayName" column.
        try {
            managedCursor = cr.query(uri, projection, null, null, null);
        } catch (Exception e) {
            projection = new String[]{
                    BaseColumns._ID,
                    "displayName",
                    Calendars.SYNC_EVENTS};
            managedCursor = cr.query(uri, null, null, null, null);
            managedCursor.moveToFirst();
        }
        if (managedCursor.moveToFirst()) {

            // Column positions are looked up by name from whichever projection applies, so both
            // query paths share the loop below.
            int nameCalId = managedCursor.getColumnIndex(projection[0]);
            int nameCol = managedCursor.getColumnIndex(projection[1]);
            int nameSync = managedCursor.getColumnIndex(projection[2]);
            do {
                String calName = managedCursor.getString(nameCol);
                String isSync = managedCursor.getString(nameSync);
                long calId = managedCursor.getLong(nameCalId);
                // A calendar counts as synced unless its sync flag reads exactly "0".
                boolean synced = !isSync.equals("0");
                mCalendars.add(new MyCalendar(calId, calName, synced));
            } while (managedCursor.moveToNext());
        }
        managedCursor.close();
        return mCalendars;
    }

    /**
     * Overwrites the stored id, so getId and every event method afterwards work on this calendar.
     */
    public static void setCalendarId(Context context, long id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(PREFS_CAL_ID, id).commit();
    }

    /**
     * A plain holder for one row of getCalendars: the calendar's id, display name and sync flag.
     */
    public static class MyCalendar {
        public long calId;
        public String calName;
        public boolean synced;

        public MyCalendar(long calId, String calName, boolean synced) {
            this.calId = calId;
            this.calName = calName;
            this.synced = synced;
        }
    }
}
