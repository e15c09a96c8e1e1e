/*
 * Fills the schedule editor from the start intent. A new schedule gets defaults: now to one hour
 * later, all seven days, Ring. A saved schedule gets the extras it was sent with, and its clock
 * times are moved onto today's date. The editor's state lives in public fields that the listeners
 * attached at the end of onCreate read and write: the mode code, the repeat mode, the day row and
 * its open height, the clock times, and the timestamp and position of a saved schedule.
 */
package com.solrania.autoprofile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrania.autoprofile.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import app.listeners.ActionTypeCheckListener;
import app.listeners.ActivityHost;
import app.listeners.DayToggleClickListener;
import app.listeners.EditActionClickListener;
import app.listeners.RepeatModeCheckListener;
import app.listeners.TimePickerClickListener;
import util.AppUtils;

/**
 * Edits one schedule: a new one (extra next_id, timestamp -1) or a saved one, from the extras
 * ScheduleItemClickListener sends. Save returns the schedule with result code 1.
 */
public class EditActivity extends ActivityHost {
    public Binding binding;
    // The mode code: 2 Ring, -1 Do Not Disturb, 4 Silent, 1 Vibrate.
    public int action = 2;
    // 0 every day, 1 the chosen days.
    public int repeatMode;
    public LinearLayout dayContainer;
    /**
     * Pixel height of the day row when it is open. The row is shown by giving dayContainer this
     * height and hidden by giving it height 0.
     */
    public int expandedHeight;
    /**
     * True when the day toggles already show the selected colour, which onCreate sets exactly when
     * chosen days are shown.
     */
    public boolean colorsApplied;
    public long startTime;
    public long endTime;
    /**
     * Stays -1 for a new schedule; a saved schedule carries its timestamp from the intent.
     */
    public long timestamp = -1;
    /**
     * Stays -1 for a new schedule; otherwise it holds the list row index sent by the main screen.
     */
    public int position = -1;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public String scheduleLabel;

    /**
     * The views of activity_edit that the listeners use. The time rows show the time in child 1.
     */
    public static final class Binding {
        public final EditText labelEdit;
        public final LinearLayout startTimeRow;
        public final LinearLayout endTimeRow;
        public final LinearLayout dayToggle0;
        public final LinearLayout dayToggle1;
        public final LinearLayout dayToggle2;
        public final LinearLayout dayToggle3;
        public final LinearLayout dayToggle4;
        public final LinearLayout dayToggle5;
        public final LinearLayout dayToggle6;

        public Binding(View view) {
            labelEdit = view.findViewById(R.id.labelEdit);
            startTimeRow = view.findViewById(R.id.startTimeRow);
            endTimeRow = view.findViewById(R.id.endTimeRow);
            dayToggle0 = view.findViewById(R.id.dayToggle0);
            dayToggle1 = view.findViewById(R.id.dayToggle1);
            dayToggle2 = view.findViewById(R.id.dayToggle2);
            dayToggle3 = view.findViewById(R.id.dayToggle3);
            dayToggle4 = view.findViewById(R.id.dayToggle4);
            dayToggle5 = view.findViewById(R.id.dayToggle5);
            dayToggle6 = view.findViewById(R.id.dayToggle6);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_edit, null, false);
        binding = new Binding(view);
        setContentView(view);
        dayContainer = findViewById(R.id.dayContainer);
        expandedHeight = getResources().getDimensionPixelSize(R.dimen.day_row_height);
        int selectedColor = getResources().getColor(R.color.selector_selected_text);
        int unselectedColor = getResources().getColor(R.color.unselected_text);
        RadioGroup actionGroup = findViewById(R.id.actionGroup);
        RadioGroup repeatGroup = findViewById(R.id.repeatGroup);

        Intent intent = getIntent();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        int[] days = {1, 2, 3, 4, 5, 6, 7};
        // A new schedule is recognised by next_id alone. Its label is built from that number, its
        // end is one hour after now, and delete is hidden because nothing is saved yet.
        if (intent.hasExtra("next_id")) {
            scheduleLabel = getString(R.string.default_schedule_name, intent.getIntExtra("next_id", 1));
            end.add(Calendar.HOUR_OF_DAY, 1);
            findViewById(R.id.deleteButton).setVisibility(View.GONE);
        } else {
            timestamp = intent.getLongExtra("timestamp", -1);
            position = intent.getIntExtra("position", -1);
            scheduleLabel = intent.getStringExtra("label");
            // An intent without action falls back to Ring (2).
            action = intent.getIntExtra("action", 2);
            days = intent.getIntArrayExtra("days");
            start.setTimeInMillis(intent.getLongExtra("start_time", 0));
            end.setTimeInMillis(intent.getLongExtra("end_time", 0));
        }
        binding.labelEdit.setText(scheduleLabel);
        // The clock times are taken onto today's date, as TimeSetListener makes them.
        startHour = start.get(Calendar.HOUR_OF_DAY);
        startMinute = start.get(Calendar.MINUTE);
        endHour = end.get(Calendar.HOUR_OF_DAY);
        endMinute = end.get(Calendar.MINUTE);
        // Example: a saved start of 08:15 on any earlier date becomes 08:15 today, so the date
        // part of the extras is dropped.
        startTime = todayAt(startHour, startMinute);
        endTime = todayAt(endHour, endMinute);
        // timeFormat 0 means 24-hour display; any other value means 12-hour.
        boolean is24Hour = timeFormat == 0;
        ((TextView) binding.startTimeRow.getChildAt(1)).setText(AppUtils.formatTime(startTime, is24Hour));
        ((TextView) binding.endTimeRow.getChildAt(1)).setText(AppUtils.formatTime(endTime, is24Hour));

        // The radios are in the main screen's order: Ring, Do Not Disturb, Silent, Vibrate.
        int modeIndex = action == -1 ? 1 : action == 4 ? 2 : action == 1 ? 3 : 0;
        ((RadioButton) actionGroup.getChildAt(modeIndex)).setChecked(true);

        // Toggle i is Calendar's day i + 1; fewer than seven days opens the row of chosen days.
        repeatMode = days.length == 7 ? 0 : 1;
        colorsApplied = repeatMode == 1;
        for (int day : days) {
            if (repeatMode == 1) {
                // Calendar day 1 (Sunday) maps to child 0, so a days array of {2, 4} selects
                // toggles 1 and 3.
                LinearLayout toggle = (LinearLayout) dayContainer.getChildAt(day - 1);
                toggle.setSelected(true);
                ((TextView) toggle.getChildAt(0)).setTextColor(selectedColor);
            }
        }
        // The row is collapsed to height 0 when every day repeats and opened to expandedHeight
        // otherwise.
        dayContainer.getLayoutParams().height = repeatMode == 1 ? expandedHeight : 0;
        ((RadioButton) repeatGroup.getChildAt(repeatMode)).setChecked(true);
        ((RadioButton) repeatGroup.getChildAt(repeatMode)).setTextColor(selectedColor);
        ((RadioButton) repeatGroup.getChildAt(1 - repeatMode)).setTextColor(unselectedColor);

        actionGroup.setOnCheckedChangeListener(new ActionTypeCheckListener(this));
        // The repeat listener and the day listeners get the same two colours, so views they toggle
        // match the ones set here.
        repeatGroup.setOnCheckedChangeListener(new RepeatModeCheckListener(this, selectedColor, unselectedColor));
        // getShortWeekdays is indexed by Calendar day with index 0 unused, so toggle i takes
        // dayNames[i + 1].
        String[] dayNames = DateFormatSymbols.getInstance(getResources().getConfiguration().getLocales().get(0))
                .getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            ((TextView) ((LinearLayout) dayContainer.getChildAt(i)).getChildAt(0)).setText(dayNames[i + 1]);
            // Each toggle's listener gets its index i, the same zero-based index used above when
            // chosen days are restored.
            dayContainer.getChildAt(i).setOnClickListener(new DayToggleClickListener(this, selectedColor, unselectedColor, i));
        }
        // 0 is passed for the start row and 1 for the end row.
        binding.startTimeRow.setOnClickListener(new TimePickerClickListener(this, is24Hour, 0));
        binding.endTimeRow.setOnClickListener(new TimePickerClickListener(this, is24Hour, 1));
        // The four buttons share one listener class and are told apart by codes 0 to 3, in the
        // order close, save, cancel, delete.
        findViewById(R.id.closeButton).setOnClickListener(new EditActionClickListener(this, 0));
        findViewById(R.id.saveButton).setOnClickListener(new EditActionClickListener(this, 1));
        findViewById(R.id.cancelButton).setOnClickListener(new EditActionClickListener(this, 2));
        findViewById(R.id.deleteButton).setOnClickListener(new EditActionClickListener(this, 3));
    }

    // Today's date at the clock time, with seconds and milliseconds zeroed.
    public static long todayAt(int hour, int minute) {
        // Starts from the current instant, so the date is today in the default time zone. For
        // example, todayAt(7, 5) gives that day's 07:05:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
