/*
 * Names the SQLite tables and columns that the database code shares: a Tips table of tip text with
 * skin type, weather type and sex columns, and a Reminder table that links an event id to a
 * reminder time and a repeat interval.
 */
package com.ralnera.beautyAssistant.database;

import android.provider.BaseColumns;

public final class DatabaseContract {
    public static abstract class Tips implements BaseColumns{
        public static final String TABLE_NAME = "Tips";
        public static final String COLUMN_NAME_TIP = "tip";
        public static final String COLUMN_NAME_SKIN_TYPE = "skin_type";
        public static final String COLUMN_NAME_WEATHER_TYPE = "weather_type";
        public static final String COLUMN_NAME_SEX = "sex";

    }

    public static abstract class Reminder implements BaseColumns {
        public static final String TABLE_NAME = "Reminder";
        //STORES EVENT'S ID, BASED ON IT THE APP WILL CONNECTS EVENT TABLE WITH THIS TABLE.
        public static final String COLUMN_NAME_EVENT_ID = "event_id";
        /**
         * Holds an enum constant name as text, which the reading code turns back into an enum with
         * valueOf.
         */
        public static final String COLUMN_NAME_TIME_ENUM = "time_enum";
        public static final String COLUMN_NAME_REPEAT_INTERVAL_ENUM = "repeat_interval_enum";

    }

}
