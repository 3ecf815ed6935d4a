/*
 * Keeps calendars and events in an in-memory SQLite table named by the first path segment, and
 * turns deletes into deleted = 1 updates.
 */
package com.ralnera.beautyAssistant.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Stand-in for Android's calendar provider (authority com.android.calendar), a part of the host:
 * stores calendars and events in memory as AppCalendar writes them, marks deleted events with
 * {@code deleted = 1}, and answers {@code instances/when/<begin>/<end>} with the events that have an
 * occurrence starting in that range, weekly repeats ({@code FREQ=WEEKLY;INTERVAL=n}) included.
 */
public class CalendarProviderStub extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, account_name TEXT, account_type TEXT,"
                + " calendar_displayName TEXT, ownerAccount TEXT, calendar_color INTEGER, calendar_access_level INTEGER,"
                + " visible INTEGER, sync_events INTEGER, calendar_timezone TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, dtstart INTEGER,"
                + " dtend INTEGER, rrule TEXT, duration TEXT, eventTimezone TEXT, deleted INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (!path.get(0).equals("instances")) {
            return db.query(path.get(0), projection, where(uri, selection), args, null, null, sortOrder);
        }
        long begin = Long.parseLong(path.get(2)), end = Long.parseLong(path.get(3));
        Cursor events = db.query("events", null, selection, args, null, null, sortOrder);
        MatrixCursor instances = new MatrixCursor(projection);
        while (events.moveToNext()) {
            String rrule = events.getString(events.getColumnIndex("rrule"));
            // Every rrule is read as repeating every INTERVAL weeks, whatever its FREQ, unlike the
            // Android calendar provider, which expands the full recurrence rule.
            int weeks = rrule == null ? 0 : Integer.parseInt(rrule.substring(rrule.indexOf("INTERVAL=") + 9));
            DateTime start = new DateTime(events.getLong(events.getColumnIndex("dtstart")));
            while (start.getMillis() < begin && weeks > 0) {
                start = start.plusWeeks(weeks);
            }
            // Only occurrences starting inside the range are returned, while the Android provider
            // also returns ones that merely overlap it.
            if (start.getMillis() >= begin && start.getMillis() < end) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    int column = events.getColumnIndex(projection[i].equals("event_id") ? "_id" : projection[i]);
                    row[i] = events.getType(column) == Cursor.FIELD_TYPE_INTEGER ? events.getLong(column) : events.getString(column);
                }
                instances.addRow(row);
            }
        }
        events.close();
        return instances;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        return ContentUris.withAppendedId(Uri.parse("content://" + uri.getAuthority() + "/" + table), db.insert(table, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(uri.getPathSegments().get(0), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        return update(uri, deleted, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** the selection, narrowed to the row of a content://.../table/id address */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String row = "_id = " + ContentUris.parseId(uri);
        return selection == null ? row : "(" + selection + ") AND " + row;
    }
}
