package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The schedules' database. Day holds an int[] as Arrays.toString writes it, and Timestamp the
 * creation time that names a schedule for as long as it lives.
 */
public final class ScheduleDbHelper extends SQLiteOpenHelper {
    // In the order of the table, which loadSchedules reads by index.
    public static final String[] columns = {"ID", "Name", "Day", "Timestamp", "MillisecondStart",
            "MillisecondDuration", "ActiveState", "ActionType", "EndAction"};

    public ScheduleDbHelper(Context context) {
        // Version 1. Raising it calls onUpgrade, which is empty and so leaves the old table as it
        // is.
        super(context, "schedules.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from giving a deleted row's ID to a new row.
        db.execSQL("CREATE TABLE ScheduleData (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, "
                + "Day TEXT, Timestamp INTEGER, MillisecondStart INTEGER, MillisecondDuration INTEGER, "
                + "ActiveState INTEGER, ActionType INTEGER, EndAction INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
