package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import app.locale.LocaleListCompat;
import lang.LanguageSettings;
import ui.ThemeConfig;
import util.AppUtils;

/**
 * The base of every screen: it shows the screen in the chosen language and night mode, and reads
 * the time format (0 24-hour, 1 12-hour).
 */
public class ActivityHost extends Activity {
    public int timeFormat;
    // The night bits of uiMode this screen was made with.
    public int nightMode;

    @Override
    protected void attachBaseContext(Context base) {
        // This is a copy, so the base context's own configuration is left unchanged.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(LocaleListCompat.forTags(LanguageSettings.language).getLocale(0));
        // Only the night bits are replaced; the type bits of uiMode stay as they were.
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | nightBits(config);
        super.attachBaseContext(base.createConfigurationContext(config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeFormat = AppUtils.getIntPreference(this, "time_format");
        // This is read after attachBaseContext, so it holds the bits that nightBits chose there.
        nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    // A screen made under another night mode than the one chosen now is made again.
    @Override
    protected void onRestart() {
        super.onRestart();
        // The application's configuration is read, not this screen's overridden one, so a change
        // in the system's night state is seen while the screen follows the system.
        if (nightMode != nightBits(getApplicationContext().getResources().getConfiguration())) {
            recreate();
        }
    }

    // The chosen night mode, or the system's in the given configuration when it follows that.
    private static int nightBits(Configuration system) {
        // The codes are as App sets them: 1 light, 2 dark, and any other value follows the system.
        switch (ThemeConfig.defaultNightMode) {
            case 1:
                return Configuration.UI_MODE_NIGHT_NO;
            case 2:
                return Configuration.UI_MODE_NIGHT_YES;
            default:
                return system.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }
    }
}
