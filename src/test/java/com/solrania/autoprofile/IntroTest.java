/*
 * Drives the first-run path on the JVM. launch() builds the activity the manifest's launch intent
 * names, and intro() follows it to Start once that main screen finishes itself. The first test
 * presses the intro's done button, then checks that a second launch keeps MainActivity open. The
 * second test presses each permission button and checks the settings screen, request code or
 * runtime permission that each one asks for.
 */
package com.solrania.autoprofile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.solrania.autoprofile.activity.MainActivity;
import com.solrania.autoprofile.activity.Start;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class IntroTest extends AppTestBase {

    // The launcher activity, started as a phone starts the app.
    public Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the launcher entry no longer points at MainActivity, since every test
        // here starts from it.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    public Start intro() {
        Activity main = launch();
        // On a first run the main screen finishes itself and leaves the intro as its next started
        // activity, which getNextStartedActivity pops here.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Start.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Start.class, next).setup().get();
    }

    @Test
    public void theFirstRunShowsTheIntroUntilItsLastButton() {
        Start start = intro();
        start.findViewById(R.id.doneButton).performClick();
        // The intro_done flag that the done button writes is what makes the launch below keep
        // MainActivity open with nothing started after it.
        assertTrue(prefs().getBoolean("intro_done", false));
        assertTrue(start.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        Activity main = launch();
        assertFalse(main.isFinishing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachPermissionButtonAsksForItsPermission() {
        Start start = intro();
        start.findViewById(R.id.dndButton).performClick();
        // The Do Not Disturb button first shows an explaining dialog, and only its positive button
        // starts the access settings for a result.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dnd_access_message), shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult access = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, access.intent.getAction());
        assertEquals(1112, access.requestCode);

        start.findViewById(R.id.batteryButton).performClick();
        ShadowActivity.IntentForResult battery = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.intent.getAction());
        assertEquals(221, battery.requestCode);

        start.findViewById(R.id.notificationButton).performClick();
        // The notification button asks through the runtime permission API rather than a settings
        // screen, so it shows up as the last permissions request.
        ShadowActivity.PermissionsRequest notifications = shadowOf(start).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"}, notifications.requestedPermissions);
        assertEquals(112, notifications.requestCode);

        start.findViewById(R.id.alarmButton).performClick();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(start).getNextStartedActivity().getAction());
    }
}
