package tasks;

import android.app.Activity;

import ui.ThemeConfig;

/**
 * Switches every screen to the night mode (-1 system, 1 light, 2 dark) and restarts this one in
 * it.
 */
public final class ThemeRestartRunnable implements Runnable {
    public final int mode;
    public final int action;
    public final Activity activity;

    public ThemeRestartRunnable(int mode, int action, Activity activity) {
        this.mode = mode;
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Set before recreate, so the recreated screen is built in the new mode.
        ThemeConfig.defaultNightMode = mode;
        activity.recreate();
    }
}
