/*
 * Base for the Robolectric tests. Helpers write the app's preference file and schedule rows, start
 * MainActivity through its lifecycle, and force a layout so the RecyclerView binds its rows. They
 * then gather every text on screen for the tests to check. Tests seed preferences and rows first,
 * then call mainController. ActiveService.currentTimestamp is reset before each test.
 */
package com.solrania.autoprofile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrania.autoprofile.activity.MainActivity;
import com.solrania.autoprofile.services.ActiveService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import database.ScheduleDbHelper;

/**
 * What the app's tests share: its preferences, a saved schedule, the main screen started as the
 * launcher starts it, and the texts a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * These are Calendar DAY_OF_WEEK numbers, Sunday 1 to Saturday 7, the form the Day column
     * holds.
     */
    public static final int[] EVERY_DAY = {1, 2, 3, 4, 5, 6, 7};
    public final Application app = RuntimeEnvironment.getApplication();

    /**
     * This static outlives a single test in the same JVM. Setting it to 0 stops a value from one
     * test reaching the next.
     */
    @Before
    public void clearRunningSchedule() {
        ActiveService.currentTimestamp = 0;
    }

    /**
     * Uses the same name and private mode (0) as AppUtils, so the app reads what tests write here.
     */
    public SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName() + "_pref", 0);
    }

    // Past the intro and the tutorial, with or without notification policy access.
    public void readyMain(boolean dndAccess) {
        // commit writes at once, so the flags are stored before an activity starts.
        prefs().edit().putBoolean("intro_done", true).putBoolean("tutorial_enabled", true).commit();
        // hasDndPermission reads this granted flag back from the shadow.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(dndAccess);
    }

    /**
     * days is Arrays.toString text such as "[2, 3]". ActiveState is always 1 and EndAction always
     * -2. ID is left to AUTOINCREMENT.
     */
    public void saveSchedule(String name, String days, long timestamp, long start, long duration, int action) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Day", days);
        values.put("Timestamp", timestamp);
        values.put("MillisecondStart", start);
        values.put("MillisecondDuration", duration);
        values.put("ActiveState", 1);
        values.put("ActionType", action);
        values.put("EndAction", -2);
        new ScheduleDbHelper(app).getWritableDatabase().insert("ScheduleData", null, values);
    }

    public ActivityController<MainActivity> mainController() {
        // setup runs create, start, resume and visible in turn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        layout(controller.get());
        return controller;
    }

    // Lays the window out at a small phone's size, so that the list binds its rows.
    public static void layout(Activity activity) {
        // Runs pending main-thread work first, so layout sees the views it adds.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        // Exact specs make the window 480 by 800 pixels, whatever its views ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    // Dialog buttons hand their click to the main looper.
    public static void click(android.app.AlertDialog dialog, int which) {
        // Without idle the posted listener would not have run when this returns.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects depth first. Buttons count too, being TextViews, and so do blank texts.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> listTexts(MainActivity main) {
        // Lays out again, so rows added since the last layout are bound.
        layout(main);
        return texts(main.binding.recyclerView);
    }
}
