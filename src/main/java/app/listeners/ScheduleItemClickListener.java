/*
 * Turns a tap on a schedule row into an editor launch. It looks up the item at the tapped position
 * in the main screen's list and passes that item's fields to EditActivity as extras.
 */
package app.listeners;

import android.content.Intent;

import com.solrania.autoprofile.activity.EditActivity;
import com.solrania.autoprofile.activity.MainActivity;
import com.solrania.autoprofile.activity.ScheduleItem;

/**
 * Opens the editor for a tapped schedule row; the result comes back under request code 120.
 */
public final class ScheduleItemClickListener {
    public final MainActivity activity;

    public ScheduleItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(int position) {
        ScheduleItem item = activity.scheduleItems.get(position);
        // The editor gets an end time, not a duration: a start of 09:00 with a duration of
        // 3,600,000 ms is sent as end_time 10:00. EditActivity reads position back from the
        // extras.
        Intent intent = new Intent(activity, EditActivity.class)
                .putExtra("id", item.id)
                .putExtra("position", position)
                .putExtra("timestamp", item.timestamp)
                .putExtra("label", item.name)
                .putExtra("days", item.days)
                .putExtra("start_time", item.startTime)
                .putExtra("end_time", item.startTime + item.duration)
                .putExtra("action", item.action);
        activity.startActivityForResult(intent, 120);
    }
}
