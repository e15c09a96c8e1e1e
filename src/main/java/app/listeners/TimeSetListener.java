/*
 * Stores a time picked on the edit screen: mode 0 writes startHour, startMinute and startTime, and
 * any other mode writes the end fields. The formatted time is then shown in the second child of
 * the matching row. The stored millis always carry today's date, so an end picked earlier than the
 * start falls before it; the save button then moves such an end to the next day.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solrania.autoprofile.activity.EditActivity;

import java.util.Calendar;

import util.AppUtils;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int mode;
    public final EditActivity activity;
    public final boolean is24Hour;

    public TimeSetListener(EditActivity activity, boolean is24Hour, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.is24Hour = is24Hour;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        switch (mode) {
            case 0:
                boolean is24Hour = this.is24Hour;
                EditActivity activity = this.activity;
                activity.startHour = hour;
                activity.startMinute = minute;
                // Today's date with the picked hour and minute. Zeroing seconds and milliseconds
                // makes equal picks give equal millis, which the save button's end-not-after-start
                // check relies on.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // TimePickerClickListener presets the next dialog from startHour and startMinute,
                // while saving reads startTime.
                activity.startTime = calendar.getTimeInMillis();
                ((TextView) activity.binding.startTimeRow.getChildAt(1)).setText(AppUtils.formatTime(activity.startTime, is24Hour));
                return;
            default:
                boolean is24Hour2 = this.is24Hour;
                EditActivity activity2 = this.activity;
                activity2.endHour = hour;
                activity2.endMinute = minute;
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(Calendar.MINUTE, minute);
                calendar2.set(Calendar.HOUR_OF_DAY, hour);
                calendar2.set(Calendar.SECOND, 0);
                calendar2.set(Calendar.MILLISECOND, 0);
                activity2.endTime = calendar2.getTimeInMillis();
                ((TextView) activity2.binding.endTimeRow.getChildAt(1)).setText(AppUtils.formatTime(activity2.endTime, is24Hour2));
        }
    }
}
