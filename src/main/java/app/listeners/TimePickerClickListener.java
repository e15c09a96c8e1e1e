/*
 * Opens a TimePickerDialog for the edit screen's start time (mode 0) or end time (any other mode),
 * preset to that time's stored hour and minute.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.view.View;

import com.solrania.autoprofile.activity.EditActivity;

public final class TimePickerClickListener
        implements View.OnClickListener {
    public final int mode;
    public final EditActivity activity;
    public final boolean is24Hour;

    public TimePickerClickListener(EditActivity activity, boolean is24Hour, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.is24Hour = is24Hour;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                boolean is24Hour = this.is24Hour;
                // The same is24Hour goes to both the dialog and TimeSetListener, so the picker and
                // the displayed time share one clock format. The listener gets the same mode as
                // this one.
                final TimePickerDialog dialog = new TimePickerDialog(activity, new TimeSetListener(activity, is24Hour, 0), activity.startHour, activity.startMinute, is24Hour);
                dialog.show();
                return;
            default:
                boolean is24Hour2 = this.is24Hour;
                final TimePickerDialog dialog2 = new TimePickerDialog(activity, new TimeSetListener(activity, is24Hour2, 1), activity.endHour, activity.endMinute, is24Hour2);
                dialog2.show();
        }
    }
}
