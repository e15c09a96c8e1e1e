package com.solrania.autoprofile;

import android.app.Application;
import android.content.res.Configuration;

import lang.LanguageSettings;
import ui.ThemeConfig;
import util.AppUtils;

public class App extends Application {
    // The system's own night state at start: 1 light, 2 dark.
    public int themeState;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any screen is made, because ActivityHost reads it when it attaches
        // each screen's context.
        LanguageSettings.language = AppUtils.getLanguage(this);
        // The "theme" preference is 1 system, 2 dark or 3 light, and system when unset.
        switch (AppUtils.getIntPreference(this, "theme")) {
            case 2:
                ThemeConfig.defaultNightMode = 2;
                break;
            // Light is 3 in the preference but 1 here, which ActivityHost reads as night off.
            case 3:
                ThemeConfig.defaultNightMode = 1;
                break;
            default:
                ThemeConfig.defaultNightMode = -1;
        }
        int night = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        themeState = night == Configuration.UI_MODE_NIGHT_YES ? 2 : 1;
    }
}
