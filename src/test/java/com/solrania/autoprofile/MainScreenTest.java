/*
 * Checks the main screen's behaviour against a MainActivity hosted by Robolectric. It covers the
 * schedule list and its empty row, and the profile radio group that both sets and mirrors the
 * phone's interruption filter and ringer. It also covers the tutorial, policy-access and rating
 * dialogs, and the header that slides with the list. Each test prepares preferences or schedules
 * through helpers such as readyMain and saveSchedule, then builds a fresh main screen, so
 * getLatestAlertDialog returns what that start showed.
 */
package com.solrania.autoprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.solrania.autoprofile.activity.EditActivity;
import com.solrania.autoprofile.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MainScreenTest extends AppTestBase {

    @Test
    public void listShowsTheSavedSchedulesOrTheEmptyRow() {
        readyMain(true);
        // With no saved schedules, the list shows the no_schedules text in place of any schedule
        // rows.
        assertTrue(listTexts(mainController().get()).contains(app.getString(R.string.no_schedules)));

        // A schedule saved on days [2, 4] at 18:00, lasting 3600000 ms with action 1, is expected
        // below to read as 18:00 – 19:00, Mon, Wed and Vibrate.
        saveSchedule("Gym", "[2, 4]", 1000L, EditActivity.todayAt(18, 0), 3600000L, 1);
        List<String> rows = listTexts(mainController().get());
        assertFalse(rows.contains(app.getString(R.string.no_schedules)));
        assertTrue(rows.containsAll(List.of("Gym", "18:00 – 19:00", "Mon, Wed", "Vibrate")));
    }

    @Test
    public void eachModeSetsThePhoneAndTheRadioReadsItBack() {
        readyMain(true);
        MainActivity main = mainController().get();
        RadioGroup group = main.profileRadioGroup;
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        // Do Not Disturb, Silent, Vibrate, then Ring, with the filter and ringer each sets.
        int[][] expected = {{1, NotificationManager.INTERRUPTION_FILTER_PRIORITY, -1},
                {2, NotificationManager.INTERRUPTION_FILTER_ALARMS, -1},
                {3, NotificationManager.INTERRUPTION_FILTER_ALL, AudioManager.RINGER_MODE_VIBRATE},
                {0, NotificationManager.INTERRUPTION_FILTER_ALL, AudioManager.RINGER_MODE_NORMAL}};
        for (int[] mode : expected) {
            group.getChildAt(mode[0]).performClick();
            assertEquals(mode[1], notificationManager.getCurrentInterruptionFilter());
            // A -1 in the third column skips the ringer check for that mode.
            if (mode[2] != -1) {
                assertEquals(mode[2], audioManager.getRingerMode());
            }
            // After the phone's state changes, the group's checked id must still be the clicked
            // child, so the radio reflects what was set.
            assertEquals(group.getChildAt(mode[0]).getId(), group.getCheckedRadioButtonId());
        }

        // A mode changed elsewhere shows once its broadcast arrives.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // Setting the ringer directly changes no view; only the broadcast is expected to move the
        // check. layout(main) runs before the check is read, and child 3 is Vibrate as in the
        // table above.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        layout(main);
        assertEquals(group.getChildAt(3).getId(), group.getCheckedRadioButtonId());
    }

    @Test
    public void tutorialShowsUntilDismissedWithItsBoxChecked() {
        // The intro flag and policy access are set by hand so the start neither forwards to the
        // intro nor shows the access prompt, as the other tests show it would.
        prefs().edit().putBoolean("intro_done", true).commit();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // Unchecked first, then checked: the stored tutorial_enabled follows the box each time,
        // and the dialog shows again after the unchecked round.
        for (boolean checked : new boolean[]{false, true}) {
            mainController();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.tutorial_title), shadowOf(dialog).getTitle().toString());
            ((CheckBox) dialog.findViewById(R.id.tutorial_checkbox)).setChecked(checked);
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(checked, prefs().getBoolean("tutorial_enabled", false));
        }
        // Counting every shown dialog, rather than the latest one, proves that the third start
        // shows no new dialog at all.
        int shown = ShadowDialog.getShownDialogs().size();
        mainController();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutPolicyAccessThePromptOpensTheAccessSettings() {
        readyMain(false);
        MainActivity main = mainController().get();
        // Do Not Disturb and Silent can't be chosen without the access.
        assertEquals(View.GONE, main.profileRadioGroup.getChildAt(1).getVisibility());
        assertEquals(View.GONE, main.profileRadioGroup.getChildAt(2).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.need_dnd_permission_title), shadowOf(dialog).getTitle().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, request.intent.getAction());
        // The prompt starts the same access request, with code 1112, that the intro's button uses.
        assertEquals(1112, request.requestCode);

        // Refused again, the screen says so and offers to ask once more.
        shadowOf(main).receiveResult(request.intent, 0, null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.not_granted_dnd_permission_title), shadowOf(dialog).getTitle().toString());
        // The refusal dialog's neutral button is the one that asks again, starting another request
        // with the same code.
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1112, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void ratingPromptRecordsEachButton() {
        readyMain(true);
        // Each pair is a button and the rating_status the prompt must store for it: positive and
        // neutral store 10, negative stores 11.
        int[][] buttons = {{DialogInterface.BUTTON_POSITIVE, 10}, {DialogInterface.BUTTON_NEGATIVE, 11},
                {DialogInterface.BUTTON_NEUTRAL, 10}};
        for (int[] button : buttons) {
            // Every start begins from status 12, the value under which the prompt is expected to
            // appear, so each button is tested on a fresh prompt.
            prefs().edit().putInt("rating_status", 12).commit();
            MainActivity main = mainController().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.rate_app), shadowOf(dialog).getTitle().toString());
            click(dialog, button[0]);
            assertEquals(button[1], prefs().getInt("rating_status", 0));
            // Only the positive button opens the store page for this package; the other buttons
            // start nothing, or nothing with that link.
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(button[0] == DialogInterface.BUTTON_POSITIVE, store != null
                    && store.getDataString().endsWith("details?id=com.solrania.autoprofile"));
        }
    }

    @Test
    public void scrollingTheListSlidesTheHeaderUpAndBack() {
        readyMain(true);
        // Ten schedules give the list rows to scroll through.
        for (int i = 0; i < 10; i++) {
            saveSchedule("Schedule " + i, "[1]", 1000L + i, EditActivity.todayAt(8, 0), 3600000L, 2);
        }
        MainActivity main = mainController().get();
        View header = main.binding.header.root;
        main.binding.recyclerView.scrollBy(0, 100);
        // Scrolling by 100 pixels moves the header up by only 50, half the distance, and scrolling
        // back by the same amount returns it to 0.
        assertEquals(-50f, header.getTranslationY(), 0.01f);
        main.binding.recyclerView.scrollBy(0, -100);
        assertEquals(0f, header.getTranslationY(), 0.01f);
    }
}
