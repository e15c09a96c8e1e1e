/*
 * Follows a schedule from the editor's result to its alarm, the ActiveService run, and back.
 * addRequest and saved build the request and result pair that MainActivity receives as if the
 * editor had returned. alarms reads what was set on AlarmManager, and run starts ActiveService
 * with a given intent, such as one saved in an alarm's PendingIntent or one the app started. The
 * tests check the interruption filter and ringer that the service applies and restores, the static
 * ActiveService.currentTimestamp it holds for the running schedule, and the next alarm it leaves.
 */
package com.solrania.autoprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.solrania.autoprofile.activity.MainActivity;
import com.solrania.autoprofile.activity.ScheduleItem;
import com.solrania.autoprofile.services.ActiveService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import util.AppUtils;

public class ScheduleServiceTest extends AppTestBase {
    /**
     * These are the app-wide system services that the service under test changes; they are read
     * after each step.
     */
    public final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
    public final AudioManager audioManager = app.getSystemService(AudioManager.class);

    // The alarms set through a context's AlarmManager.
    public static ShadowAlarmManager alarms(Context context) {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    // The request that the add button makes, to which the editor's result is handed.
    public static Intent addRequest(MainActivity main) {
        main.binding.addButton.performClick();
        // The add button starts the editor for a result, and its intent is popped here so that
        // receiveResult can answer that same request.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    // What the editor returns for a new schedule.
    public static Intent saved(long timestamp, long start, long end, int action) {
        // The timestamp given here is what ActiveService.currentTimestamp later reports while this
        // schedule runs, which is how the tests tell schedules apart.
        return new Intent().putExtra("label", "Focus").putExtra("days", EVERY_DAY).putExtra("timestamp", timestamp)
                .putExtra("start_time", start).putExtra("end_time", end).putExtra("action", action);
    }

    public ServiceController<ActiveService> run(Intent intent) {
        // Passes flags 0 and start id 1; the deletion test later sends start id 2 to the same
        // controller.
        return Robolectric.buildService(ActiveService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aScheduleSavedOutsideItsTimeSetsItsAlarmAndInsideItStartsTheService() {
        readyMain(true);
        MainActivity main = mainController().get();
        long now = System.currentTimeMillis();
        // Two hours ahead lies outside the window, so only an alarm is expected. Its time is the
        // start rounded down to the whole minute: 12:00:37.500 becomes 12:00:00.000 through start
        // - start % 60000.
        long start = now + 2 * 3600000L;
        shadowOf(main).receiveResult(addRequest(main), 1, saved(5000L, start, start + 3600000L, -1));
        assertEquals(start - start % 60000, alarms(main).getNextScheduledAlarm().triggerAtTime);
        // The toast is compared with the schedule_start_in text formatted with an empty argument
        // and trimmed, so only the wording around the inserted duration is matched.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
                app.getString(R.string.schedule_start_in, "").trim()));

        // A window that began a minute ago and runs another hour contains now, so saving starts
        // the service at once instead of waiting for an alarm.
        shadowOf(main).receiveResult(addRequest(main), 1, saved(6000L, now - 60000, now + 3600000L, -1));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ActiveService.class.getName(), started.getComponent().getClassName());
        run(started);
        // With action -1, the service is expected to apply the priority filter.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, notificationManager.getCurrentInterruptionFilter());
        assertEquals(6000L, ActiveService.currentTimestamp);
    }

    @Test
    public void theNextStartIsTheStartTimeOnTheFirstChosenDayAfterNow() {
        // Truncated to the whole minute one minute ago, today's start time has just passed, so the
        // next occurrence must fall on a later day.
        Calendar justPassed = Calendar.getInstance();
        justPassed.add(Calendar.MINUTE, -1);
        justPassed.set(Calendar.SECOND, 0);
        justPassed.set(Calendar.MILLISECOND, 0);
        // Chosen tomorrow it starts tomorrow; chosen only on its own day, a week later.
        for (int days : new int[]{1, 7}) {
            Calendar expected = (Calendar) justPassed.clone();
            expected.add(Calendar.DAY_OF_YEAR, days);
            // The only chosen day is the weekday of the expected date. Seven days ahead lands on
            // today's weekday, which is skipped because its time has passed.
            ScheduleItem item = new ScheduleItem(1, "Work", 2, new int[]{expected.get(Calendar.DAY_OF_WEEK)},
                    true, 1L, justPassed.getTimeInMillis(), 60000L);
            AppUtils.scheduleAlarm(app, item);
            // scheduleAlarm writes the computed start into item.nextStartTime, which is the value
            // compared here.
            assertEquals(expected.getTimeInMillis(), item.nextStartTime);
        }
    }

    @Test
    public void theAlarmRunsTheScheduleAndItsEndPutsTheModeBackAndSetsTheNextAlarm() {
        readyMain(true);
        long start = System.currentTimeMillis() - 60000;
        saveSchedule("Night", "[1, 2, 3, 4, 5, 6, 7]", 7000L, start, 3600000L, 4);
        MainActivity main = mainController().get();
        // The alarm is read after showStartTimeToast, and its saved intent is what the service is
        // run with below.
        main.showStartTimeToast(main.scheduleItems.get(1));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(main).getNextScheduledAlarm();
        // The ringer is set to vibrate before the run, so the end can be shown to restore it
        // rather than reset it to normal.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        // Running the service with the intent saved in the alarm's PendingIntent reproduces the
        // alarm firing.
        ActiveService service = run(shadowOf(alarm.operation).getSavedIntent()).get();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS, notificationManager.getCurrentInterruptionFilter());
        assertEquals(7000L, ActiveService.currentTimestamp);

        // Advances the main looper to one second past the end, which is the trigger time plus the
        // hour-long duration, so the service's delayed end work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(alarm.triggerAtTime + 3600000L
                - System.currentTimeMillis() + 1000));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notificationManager.getCurrentInterruptionFilter());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audioManager.getRingerMode());
        assertEquals(0L, ActiveService.currentTimestamp);
        // The alarm set after the end equals the one set before the run, so ending does not move
        // the schedule's next start.
        assertEquals(alarm.triggerAtTime, alarms(service).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void deletingTheRunningScheduleCancelsItsAlarmAndStopsTheService() {
        readyMain(true);
        long start = System.currentTimeMillis() - 60000;
        saveSchedule("Work", "[1, 2, 3, 4, 5, 6, 7]", 8000L, start, 3600000L, -1);
        MainActivity main = mainController().get();
        main.showStartTimeToast(main.scheduleItems.get(1));
        // peekNextScheduledAlarm leaves the alarm in place, so the deletion below can be seen to
        // cancel it.
        ServiceController<ActiveService> service = run(shadowOf(alarms(main).peekNextScheduledAlarm().operation)
                .getSavedIntent());

        // Tapping the saved schedule's row at position 1 opens the editor for a result, which is
        // answered below with a deletion.
        main.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent deleted = new Intent().putExtra("deleted", true).putExtra("timestamp", 8000L).putExtra("position", 1);
        shadowOf(main).receiveResult(request, 1, deleted);
        assertNull(alarms(main).peekNextScheduledAlarm());
        Intent stop = shadowOf(app).getNextStartedService();
        // The service is stopped through a start command with command 223, delivered to the same
        // controller with start id 2 so that the running instance handles it.
        assertEquals(223, stop.getIntExtra("command", 0));
        service.withIntent(stop).startCommand(0, 2);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notificationManager.getCurrentInterruptionFilter());
        assertEquals(0L, ActiveService.currentTimestamp);
        assertNull(alarms(service.get()).peekNextScheduledAlarm());
    }

    @Test
    public void withoutPolicyAccessTheNotificationLeadsToTheAccessAndThenTheModeIsApplied() {
        readyMain(false);
        long now = System.currentTimeMillis();
        // The service is started directly with its extras, bypassing the alarm.
        run(new Intent(app, ActiveService.class).putExtra("name", "Work").putExtra("timestamp", 9000L)
                .putExtra("endTime", now + 3600000L).putExtra("type", -1));
        // Without policy access the filter stays ALL, and the service posts a notification
        // instead.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notificationManager.getCurrentInterruptionFilter());
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);

        // Tapping the notification is reproduced by building MainActivity from its content intent,
        // which at once starts the access settings request.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, request.intent.getAction());
        assertEquals(1112, request.requestCode);
        shadowOf(notificationManager).setNotificationPolicyAccessGranted(true);
        // Once access is granted, answering that request is what makes the screen apply the
        // priority filter.
        shadowOf(main).receiveResult(request.intent, 0, null);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, notificationManager.getCurrentInterruptionFilter());
    }
}
