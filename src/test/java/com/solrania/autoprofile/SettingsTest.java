/*
 * Exercises the settings screen as opened from the main screen. openSettings records the request
 * made by the settings button and stops the main screen, and choose picks an entry in a row's
 * radio dialog. back hands the settings result to the stopped main screen and restarts it. The
 * main controller sits in a field so that back reaches the instance openSettings built, which
 * means openSettings must run first. The tests cover time format, theme, language, the battery
 * exemption row, the external links and the locale helpers.
 */
package com.solrania.autoprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrania.autoprofile.activity.ConfigActivity;
import com.solrania.autoprofile.activity.EditActivity;
import com.solrania.autoprofile.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import app.locale.LocaleListCompat;
import app.locale.LocaleUtils;

public class SettingsTest extends AppTestBase {
    public ActivityController<MainActivity> main;

    // The settings opened from the main screen's button, which then goes to the back.
    public ActivityController<ConfigActivity> openSettings() {
        readyMain(true);
        main = mainController();
        main.get().binding.settingsButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        // 456 is the request code that the main screen uses for settings, and back replays the
        // result under the same code.
        assertEquals(456, started.requestCode);
        // Pausing and stopping the main screen puts it behind the settings as on a phone, so back
        // can restart and resume it.
        main.pause().stop();
        return Robolectric.buildActivity(ConfigActivity.class, started.intent).setup();
    }

    // Checks the index-th choice of the dialog the row opens, and confirms it.
    public static void choose(Activity settings, int row, int index) {
        settings.findViewById(row).performClick();
        // The dialog's view is the radio group itself, and its last child confirms the choice.
        RadioGroup group = (RadioGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        int buttons = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            // buttons counts radio buttons only, so index skips other children: with children
            // [label, A, B, OK], index 1 checks B.
            if (group.getChildAt(i) instanceof RadioButton && buttons++ == index) {
                ((RadioButton) group.getChildAt(i)).setChecked(true);
            }
        }
        group.getChildAt(group.getChildCount() - 1).performClick();
        // Gives 200 ms of main-looper time so that delayed work after the choice runs before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    // The settings screen goes back to the main screen with its result, which a restarted settings
    // screen forwards under the main screen's request code.
    public void back(ConfigActivity settings) {
        settings.findViewById(R.id.backButton).performClick();
        // The main screen gets the settings' result code and intent through onActivityResult under
        // request 456, as if returning from settings.
        shadowOf(main.get()).callOnActivityResult(456, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        // Restarting and resuming, followed by 600 ms of looper time, lets the main screen apply
        // the changed settings before the assertions.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    public static boolean isDark(Activity activity) {
        // Only the night bits of uiMode are compared, so other flags do not change the answer.
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void twelveHourFormatShowsInTheRowAndTheMainScreen() {
        saveSchedule("Gym", "[2]", 1000L, EditActivity.todayAt(18, 0), 3600000L, 2);
        ConfigActivity settings = openSettings().get();
        // Index 1 of the time format dialog is twelve-hour, and the row's second child then shows
        // that label.
        choose(settings, R.id.preferenceTimeFormat, 1);
        assertEquals(app.getString(R.string.twelve_format),
                ((TextView) settings.binding.preferenceTimeFormat.getChildAt(1)).getText().toString());
        back(settings);
        // The 18:00 schedule saved first is expected to read 06:00 PM – 07:00 PM once the main
        // screen is back.
        assertTrue(listTexts(main.get()).contains("06:00 PM – 07:00 PM"));
    }

    @Test
    public void darkThemeRestartsTheSettingsAndTheMainScreenDarkAndSystemFollowsTheSystem() {
        ActivityController<ConfigActivity> settings = openSettings();
        assertFalse(isDark(settings.get()));
        choose(settings.get(), R.id.preferenceTheme, 1);
        assertTrue(isDark(settings.get()));
        // Dialog index 1 is stored as theme 2, so the list position and the stored value differ.
        assertEquals(2, prefs().getInt("theme", 0));

        // Index 0 follows the system, which is not in night mode here, so the screen turns light
        // again.
        choose(settings.get(), R.id.preferenceTheme, 0);
        assertFalse(isDark(settings.get()));
        choose(settings.get(), R.id.preferenceTheme, 1);
        back(settings.get());
        assertTrue(isDark(main.get()));
    }

    @Test
    public void aNewLanguageIsSavedAndRestartsTheSettingsAndTheMainScreenInIt() {
        ConfigActivity settings = openSettings().get();
        choose(settings, R.id.preferenceLanguage, 1);
        // Index 1 of the language dialog stores de.
        assertEquals("de", prefs().getString("language", null));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertTrue(settings.isFinishing());
        // The settings screen restarts itself with FLAG_ACTIVITY_FORWARD_RESULT, so the new
        // instance's result still reaches the main screen's original request.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        settings = Robolectric.buildActivity(ConfigActivity.class, restart).setup().get();
        // The restarted screen reads its strings in German, checked through the settings title.
        assertEquals("Einstellungen", settings.getString(R.string.settings));

        back(settings);
        assertEquals("Einstellungen", main.get().getString(R.string.settings));
    }

    @Test
    public void theBatteryRowAsksForTheExemptionOrSaysItIsThere() {
        ConfigActivity settings = openSettings().get();
        settings.findViewById(R.id.preferenceBattery).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.intent.getAction());
        // The request names this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), asked.intent.getDataString());
        assertEquals(221, asked.requestCode);

        // Once the power manager reports the exemption, the same row shows a toast instead of
        // asking again.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        settings.findViewById(R.id.preferenceBattery).performClick();
        assertEquals(app.getString(R.string.ibo_permission_already_grant_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachLinkOpensItsPageOrSaysNothingCanOpenIt() {
        ConfigActivity settings = openSettings().get();
        int[] rows = {R.id.preferenceRate, R.id.preferencePrivacy, R.id.preferenceMoreApps};
        for (int row : rows) {
            settings.findViewById(row).performClick();
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // Each link row opens a VIEW intent on a URI with a scheme; which page it opens is not
            // checked.
            assertTrue(page.getDataString().contains("://"));
        }
        // checkActivities(true) makes starting an activity with no app to handle it fail, so each
        // row must fall back to the failed_to_handle_action toast.
        shadowOf(app).checkActivities(true);
        for (int row : rows) {
            // The toast record is cleared each round, so an earlier toast cannot pass the check
            // for this click.
            ShadowToast.reset();
            settings.findViewById(row).performClick();
            assertEquals(app.getString(R.string.failed_to_handle_action), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void localeHelpersReadTagsAndMatchLocales() {
        // forTags reads a comma-separated list in order, so de is the locale at index 1.
        assertEquals(Locale.GERMAN, LocaleListCompat.forTags("en-US,de").getLocale(1));
        assertEquals(LocaleListCompat.forTags("de"), LocaleListCompat.forTags("de"));
        // Lists built from the same tags are equal, and no tags at all yields the shared empty
        // instance itself.
        assertSame(LocaleListCompat.empty, LocaleListCompat.forTags(""));

        // Locales of the same language match even when their regions differ.
        assertTrue(LocaleUtils.isSameLocale(Locale.forLanguageTag("en-US"), Locale.forLanguageTag("en-GB")));
        assertFalse(LocaleUtils.isSameLocale(Locale.forLanguageTag("en"), Locale.forLanguageTag("de")));
        // A pseudo-locale matches only itself.
        assertFalse(LocaleUtils.isSameLocale(new Locale("en", "XA"), Locale.ENGLISH));
        // The script decides once likely subtags are known.
        assertTrue(LocaleUtils.isSameLocale(Locale.forLanguageTag("zh-TW"), Locale.forLanguageTag("zh-Hant")));
        assertFalse(LocaleUtils.isSameLocale(Locale.forLanguageTag("zh-CN"), Locale.forLanguageTag("zh-TW")));
        // Without a known script the countries decide, and no country matches any.
        assertTrue(LocaleUtils.isSameLocale(Locale.forLanguageTag("qaa"), Locale.forLanguageTag("qaa-FR")));
        assertFalse(LocaleUtils.isSameLocale(Locale.forLanguageTag("qaa-DE"), Locale.forLanguageTag("qaa-FR")));
    }
}
