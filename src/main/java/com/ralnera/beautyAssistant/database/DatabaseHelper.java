/*
 * Creates and manages the app's SQLite database through one shared helper. When the tables are
 * first created, onCreate builds Tips and Reminder and fills Tips from a JSON asset. Tips
 * downloaded later go in through the one-argument addDataToTables. Both insert paths read an
 * object whose keys are table names and whose values are arrays of row objects that map column
 * names to values, and they accept only the Tips key. Reminder rows are read back as
 * ReminderBundle objects, and any version change drops both tables and rebuilds them from the
 * asset.
 */
package com.ralnera.beautyAssistant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralnera.beautyAssistant.AddEvent;
import com.ralnera.beautyAssistant.calendar.Event;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "beaty_assistant.db";
    private Context mContext;
    private static DatabaseHelper sInstance;
    private static final String INIT_JSON_FILE_NAME = "init_content.json";

    /**
     * Keeps the application context rather than the caller's, so the long-lived shared instance
     * does not hold an activity or other short-lived context.
     */
    public static DatabaseHelper getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return sInstance;
    }

    private DatabaseHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DatabaseContract.Tips.TABLE_NAME + " (" +
                DatabaseContract.Tips._ID + " INTEGER PRIMARY KEY," +
                DatabaseContract.Tips.COLUMN_NAME_TIP + " TEXT," +
                DatabaseContract.Tips.COLUMN_NAME_SKIN_TYPE + " TEXT," +
                DatabaseContract.Tips.COLUMN_NAME_WEATHER_TYPE + " TEXT," +
                DatabaseContract.Tips.COLUMN_NAME_SEX +" TEXT" +
                ")");
        db.execSQL("CREATE TABLE "+ DatabaseContract.Reminder.TABLE_NAME+ " (" +
                DatabaseContract.Reminder._ID + " INTEGER PRIMARY KEY," +
                DatabaseContract.Reminder.COLUMN_NAME_EVENT_ID + " INTEGER," +
                DatabaseContract.Reminder.COLUMN_NAME_TIME_ENUM +" TEXT," +
                DatabaseContract.Reminder.COLUMN_NAME_REPEAT_INTERVAL_ENUM +" TEXT" +
                ")");
        // Filling the tables here, on the same db handle, happens only when the tables are freshly
        // created: on first open, or after an upgrade or downgrade rebuilds them.
        initTablesData(db);
    }

    private void initTablesData(SQLiteDatabase db){
        // A missing or malformed asset gives null, which addDataToTables skips, so the tables stay
        // empty.
        JSONObject initData = loadInitJSONFromAsset();
        addDataToTables(db, initData);
    }

    /**
     * Inserts initialData to related tables
     * @requires a table which is in initData must be already in database
     */
    public void addDataToTables(SQLiteDatabase db, JSONObject initData) {
        if(initData != null) {
            Iterator<?> keys = initData.keys();
            // The rows are inserted inside one transaction and committed together once all keys
            // are processed.
            db.beginTransaction();

            while( keys.hasNext() ) {
                String table = (String)keys.next();
                // The first key that is not the Tips table name ends the method, so no key after
                // it is read.
                if(!table.equals(DatabaseContract.Tips.TABLE_NAME))
                    return; //table name must be valid
                JSONArray arrayTable = initData.optJSONArray(table);
                if(arrayTable.length() == 0)
                    return; //if it has no data
                for(int order = 0; order < arrayTable.length(); order++){
                    Log.d("db " + arrayTable.length(), "" + order);


                    JSONObject tableRow = arrayTable.optJSONObject(order);
                    ContentValues cv = new ContentValues();
                    // Each JSON field name is used directly as the column name, so row objects
                    // must use the names from DatabaseContract.Tips.
                    Iterator<?> columns = tableRow.keys();
                    while(columns.hasNext()){
                        String columnName = (String)columns.next();
                        Object value = tableRow.opt(columnName);
                        if(columnName.equals(DatabaseContract.Tips._ID)) {
                            cv.put(columnName, Long.getLong((String) value));
                        }
                        // Values that are not strings are cast to Integer, so each field must be a
                        // JSON string or an integer, and any other type fails the cast.
                        if (value instanceof String)
                            cv.put(columnName, (String) value);
                        else
                            cv.put(columnName, (Integer)value);
                    }
                    db.insert(table, null, cv);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }



    /**
     * Inserts downloaded tips outside onCreate and opens the writable database itself; JsonRequest
     * calls it after a tip response parses. Unlike the two-argument version, it skips keys other
     * than Tips and still reads the keys after them, and it uses no transaction.
     */
    public void addDataToTables(JSONObject initData) {
        Log.d("serviceadd","add"+initData.toString());

        SQLiteDatabase db = getInstance(mContext).getWritableDatabase();
        if(initData != null) {
            Iterator<?> keys = initData.keys();


            while( keys.hasNext() ) {
                String table = (String)keys.next();
                if(table.equals(DatabaseContract.Tips.TABLE_NAME)){ //table name must be valid
                    Log.d("serviceadd","after");
                    JSONArray arrayTable = initData.optJSONArray(table);
                    if(arrayTable.length() == 0)
                        return; //if it has no data
                    for(int order = 0; order < arrayTable.length(); order++){
                        Log.d("service " + arrayTable.length(), "" + order);


                        JSONObject tableRow = arrayTable.optJSONObject(order);
                        ContentValues cv = new ContentValues();
                        Iterator<?> columns = tableRow.keys();
                        while(columns.hasNext()){
                            String columnName = (String)columns.next();
                            Object value = tableRow.opt(columnName);

                            if (value instanceof String)
                                cv.put(columnName, (String) value);
                            else
                                cv.put(columnName, (Integer)value);
                        }
                        db.insert(table, null, cv);
                    }
                    db.close();
                }
            }

        }
    }

    /**
     * Dropping both tables loses the stored reminders and the downloaded tips; onCreate then
     * rebuilds the tables and refills tips from the asset only.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the table
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseContract.Reminder.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseContract.Tips.TABLE_NAME);

        onCreate(db);
    }

    /**
     * A lower version is handled the same way as an upgrade, in place of the helper's default
     * failure on downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Returns full list from Reminder table.
     * @return ReminderBundle objects, one per row
     */
    public Event.ReminderBundle[] getAllReminders() {
        final SQLiteDatabase db = getReadableDatabase();

        final Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseContract.Reminder.TABLE_NAME, null);

        final int eventIdIndex = cursor.getColumnIndex(DatabaseContract.Reminder.COLUMN_NAME_EVENT_ID);
        final int reminderTimeIndex = cursor.getColumnIndex(DatabaseContract.Reminder.COLUMN_NAME_TIME_ENUM);
        final int repeatIntervalIndex = cursor.getColumnIndex(DatabaseContract.Reminder.COLUMN_NAME_REPEAT_INTERVAL_ENUM);

        // The array is sized from the row count and filled by moving the cursor to each position
        // in turn, so an empty table gives an empty array.
        final Event.ReminderBundle[] reminders = new Event.ReminderBundle[cursor.getCount()];
        for(int index = 0; index < cursor.getCount(); index++) {
            cursor.moveToPosition(index);
            // The time and repeat columns hold enum constant names; valueOf turns them back into
            // AddEvent.Reminder and AddEvent.RepeatInterval and throws IllegalArgumentException
            // for text that matches no constant.
            reminders[index] = new Event.ReminderBundle(cursor.getLong(eventIdIndex),
                    AddEvent.Reminder.valueOf(cursor.getString(reminderTimeIndex)),
                    AddEvent.RepeatInterval.valueOf(cursor.getString(repeatIntervalIndex)));
        }
        cursor.close();
        db.close();
        return reminders;
    }

    /**
     * Loads init_content.json from assets
     * @return initialized JSON object which user can iterate over it
     */
    private JSONObject loadInitJSONFromAsset() {
        JSONObject obj = null;
        try {
            // Reads the asset line by line; readLine drops the line breaks, so the lines are
            // joined with nothing between them before parsing.
            InputStream is = mContext.getAssets().open(INIT_JSON_FILE_NAME);

            StringBuilder jsonString = new StringBuilder();
            BufferedReader isReader = new BufferedReader(new InputStreamReader(is), 16000);
            while (isReader.ready()){
                jsonString.append( isReader.readLine());
            }
            isReader.close();

            obj = new JSONObject(jsonString.toString());
        } catch (IOException ex) {
            ex.printStackTrace();
            obj = null;
        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }
}
