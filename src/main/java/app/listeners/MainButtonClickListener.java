/*
 * Starts the main screen's two destinations for a result: actionId 0 opens EditActivity for a new
 * schedule with request code 121, and any other id opens ConfigActivity with request code 456.
 */
package app.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.solrania.autoprofile.activity.ConfigActivity;
import com.solrania.autoprofile.activity.EditActivity;
import com.solrania.autoprofile.activity.MainActivity;

public final class MainButtonClickListener implements View.OnClickListener {
    public final int actionId;
    public final MainActivity activity;

    public MainButtonClickListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                final Intent addScheduleIntent = new Intent(activity, EditActivity.class);
                final SQLiteDatabase database = activity.dbHelper.getReadableDatabase();
                // SQLite's sqlite_sequence table holds the largest AUTOINCREMENT id used for
                // ScheduleData, and the next one is that plus 1, so 7 gives 8. With no row for the
                // table yet, nextId stays 1.
                int nextId = 1;

                Cursor cursor = database.rawQuery("SELECT seq FROM sqlite_sequence WHERE name = ?", new String[]{"ScheduleData"});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        nextId = cursor.getInt(0) + 1;
                    }
                    cursor.close();
                }

                addScheduleIntent.putExtra("next_id", nextId);
                activity.startActivityForResult(addScheduleIntent, 121);
                return;
            default:
                final Intent configIntent = new Intent(activity, ConfigActivity.class);
                activity.startActivityForResult(configIntent, 456);
        }
    }
}
