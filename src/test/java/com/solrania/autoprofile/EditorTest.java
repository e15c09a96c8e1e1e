/*
 * Drives the schedule editor end to end. The main screen opens EditActivity for a result, and the
 * test builds that activity from the captured intent. The test edits it through its views, then
 * returns the result with finishInto. It checks both the ScheduleData rows and the list's texts.
 * Request code 121 opens a new schedule and 120 an existing one. openedEditor must run before
 * finishInto, since both use the request field.
 */
package com.solrania.autoprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrania.autoprofile.activity.EditActivity;
import com.solrania.autoprofile.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.listeners.TimeSetListener;
import database.ScheduleDbHelper;

public class EditorTest extends AppTestBase {
    /**
     * Set by openedEditor; finishInto sends the result back against this same intent.
     */
    public Intent request;

    // The editor the main screen opened last, for the request code it was opened with.
    public EditActivity openedEditor(MainActivity main, int requestCode) {
        // Takes the next queued start and fails if its request code differs.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        request = started.intent;
        return Robolectric.buildActivity(EditActivity.class, request).setup().get();
    }

    // Hands the editor's result back to the main screen, as the platform does when it finishes.
    public void finishInto(EditActivity edit, MainActivity main) {
        // Only a finished editor has a result; this fails if save or delete did not end it.
        assertTrue(edit.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    public List<String> savedRows(String columns) {
        List<String> rows = new ArrayList<>();
        // columns is spliced into the SQL as a comma list. Each row is joined with "|", for
        // example "Office|[2, 6]|…", with integers read back as decimal text.
        Cursor cursor = new ScheduleDbHelper(app).getReadableDatabase()
                .rawQuery("SELECT " + columns + " FROM ScheduleData", null);
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    /**
     * position is an adapter position; these tests use 1 for their one saved schedule.
     */
    public void tapRow(MainActivity main, int position) {
        layout(main);
        // The holder is null until the row is laid out, hence layout first.
        main.binding.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void addSavesTheNewScheduleAndTheListShowsIt() {
        readyMain(true);
        // With one schedule saved, the editor suggests "Schedule 2".
        saveSchedule("Work", "[2, 3, 4, 5, 6]", 1000L, EditActivity.todayAt(9, 0), 3600000L, -1);
        MainActivity main = mainController().get();
        main.binding.addButton.performClick();
        EditActivity edit = openedEditor(main, 121);
        assertEquals("Schedule 2", edit.binding.labelEdit.getText().toString());
        edit.binding.labelEdit.setText("Focus");
        edit.findViewById(R.id.saveButton).performClick();
        // The list is told of the row where it is put, before the trailing entry.
        List<Integer> inserted = new ArrayList<>();
        // The observer is added after the save tap, so it sees only the insert that the returned
        // result causes.
        main.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        finishInto(edit, main);
        // Work sits at position 1, so the new Focus row goes in at 2.
        assertEquals(List.of(2), inserted);

        // Rows come back in insertion order, the existing one first.
        assertEquals(List.of("Work", "Focus"), savedRows("Name"));
        List<String> rows = listTexts(main);
        assertTrue(rows.contains("Work"));
        assertTrue(rows.contains("Focus"));
    }

    @Test
    public void editSavesTheChangesAndTheRowShowsThem() {
        readyMain(true);
        // Every day, 9:00 for 8 hours, so the end is 17:00; action 2.
        saveSchedule("Work", "[1, 2, 3, 4, 5, 6, 7]", 1000L, EditActivity.todayAt(9, 0), 8 * 3600000L, 2);
        MainActivity main = mainController().get();
        tapRow(main, 1);
        EditActivity edit = openedEditor(main, 120);
        assertEquals("Work", edit.binding.labelEdit.getText().toString());
        edit.binding.labelEdit.setText("Office");
        edit.binding.startTimeRow.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // OK goes through click, which idles the looper so the time listener runs.
        picker.updateTime(8, 30);
        click(picker, DialogInterface.BUTTON_POSITIVE);
        ((RadioGroup) edit.findViewById(R.id.actionGroup)).getChildAt(1).performClick();
        // Chosen days start from all seven; Monday and Friday are kept.
        ((RadioGroup) edit.findViewById(R.id.repeatGroup)).getChildAt(1).performClick();
        // Child i is Calendar day i + 1, so turning off 0, 2, 3, 4 and 6 leaves 2 and 6, saved as
        // [2, 6].
        for (int toggle : new int[]{0, 2, 3, 4, 6}) {
            edit.dayContainer.getChildAt(toggle).performClick();
        }
        edit.findViewById(R.id.saveButton).performClick();
        finishInto(edit, main);

        // The end stays 17:00 while the start moves, so the duration is 17:00 minus 8:30, 30600000
        // ms. The second action option saves as -1.
        long start = EditActivity.todayAt(8, 30);
        assertEquals(List.of("Office|[2, 6]|" + start + "|" + (EditActivity.todayAt(17, 0) - start) + "|-1"),
                savedRows("Name, Day, MillisecondStart, MillisecondDuration, ActionType"));
        // The row shows 24-hour times and "DND" for action -1.
        assertTrue(listTexts(main).containsAll(List.of("Office", "08:30 – 17:00", "Mon, Fri", "DND")));
    }

    @Test
    public void deleteAfterItsConfirmationRemovesTheRow() {
        readyMain(true);
        // Days "[2]" is Monday only.
        saveSchedule("Work", "[2]", 1000L, EditActivity.todayAt(9, 0), 3600000L, 2);
        MainActivity main = mainController().get();
        tapRow(main, 1);
        EditActivity edit = openedEditor(main, 120);
        edit.findViewById(R.id.deleteButton).performClick();
        // Delete first asks, naming the schedule in the message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.delete_schedule_confirmation_message, "Work"),
                shadowOf(dialog).getMessage().toString());
        // Confirming deletes the row and finishes the editor.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        finishInto(edit, main);

        assertTrue(savedRows("Name").isEmpty());
        List<String> rows = listTexts(main);
        assertFalse(rows.contains("Work"));
        // An empty table leaves only the no_schedules text in the list.
        assertTrue(rows.contains(app.getString(R.string.no_schedules)));
    }

    @Test
    public void saveRefusesNoDayAndMovesAnEndNotAfterTheStart() {
        readyMain(true);
        // Opening with next_id 1 skips the main screen; the editor starts as a new schedule.
        Intent newSchedule = new Intent(app, EditActivity.class).putExtra("next_id", 1);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, newSchedule).setup().get();
        ((RadioGroup) edit.findViewById(R.id.repeatGroup)).getChildAt(1).performClick();
        // The days start all selected, so seven toggles leave none.
        for (int toggle = 0; toggle < 7; toggle++) {
            edit.dayContainer.getChildAt(toggle).performClick();
        }
        edit.findViewById(R.id.saveButton).performClick();
        // The save is refused with a toast, and the editor stays open.
        assertEquals(app.getString(R.string.one_day_must_select_message), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // An end equal to the start ends a minute later; an earlier end ends on the next day.
        int[][] times = {{10, 0, 10, 0}, {23, 0, 1, 0}};
        // Each row is start hour, start minute, end hour, end minute.
        for (int[] time : times) {
            // Each case uses a fresh editor, so times set earlier do not carry over.
            edit = Robolectric.buildActivity(EditActivity.class, newSchedule).setup().get();
            // The listener is called directly, skipping the picker; here 0 sets the start and 1
            // the end.
            new TimeSetListener(edit, true, 0).onTimeSet(null, time[0], time[1]);
            new TimeSetListener(edit, true, 1).onTimeSet(null, time[2], time[3]);
            edit.findViewById(R.id.saveButton).performClick();
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(EditActivity.todayAt(time[2], time[3]));
            // 10:00 to 10:00 expects 10:01 today. 23:00 to 1:00 expects 1:00 tomorrow.
            if (time[0] == time[2]) {
                end.add(Calendar.MINUTE, 1);
            } else {
                end.add(Calendar.DAY_OF_YEAR, 1);
            }
            // The result carries the end as epoch milliseconds under "end_time".
            assertEquals(end.getTimeInMillis(), shadowOf(edit).getResultIntent().getLongExtra("end_time", 0));
        }
    }
}
