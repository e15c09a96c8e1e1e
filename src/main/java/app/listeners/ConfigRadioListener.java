/*
 * Applies a choice from a radio-group dialog opened by ConfigMenuClickListener: action 0 stores a
 * time format, and any other action stores a theme. Both branches find the checked position by
 * counting RadioButton children, dismiss the dialog, save the value through AppUtils and update
 * the matching row's text in the activity binding. The time-format branch also sets the activity's
 * newFormat, timeFormat and changed, which the screen returns when it closes. The theme branch can
 * instead schedule a restart when the new theme needs a different night mode.
 */
package app.listeners;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrania.autoprofile.App;
import com.solrania.autoprofile.R;
import com.solrania.autoprofile.activity.ConfigActivity;

import tasks.ThemeRestartRunnable;
import ui.AppDialog;
import ui.ThemeConfig;
import util.AppUtils;

public final class ConfigRadioListener implements View.OnClickListener {
    public final int action;
    public final ConfigActivity activity;
    /**
     * Dialog content whose RadioButton children give the chosen position; other children are
     * skipped.
     */
    public final RadioGroup group;
    public final Dialog dialog;

    public ConfigRadioListener(ConfigActivity activity, RadioGroup group, AppDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final ConfigActivity thiz = this.activity;

        if (this.action != 0) {
            int checkedIndex = 0;
            int childCount = this.group.getChildCount();

            // Counts the RadioButtons before the checked one and skips other children. For
            // example, a title followed by three buttons with the second checked gives 1. If
            // nothing is checked, the loop ends at the number of buttons.
            for (int i = 0; i < childCount; ++i) {
                View child = this.group.getChildAt(i);
                if (child instanceof RadioButton) {
                    if (((RadioButton) child).isChecked()) {
                        break;
                    }

                    ++checkedIndex;
                }
            }

            this.dialog.dismiss();
            // Stored themes are 1-based: 1 system, 2 dark, 3 light, the same mapping as the labels
            // chosen below.
            int theme = checkedIndex + 1;
            App app = (App) thiz.getApplication();
            // Masks uiMode to its night bits, which tell a light configuration from a dark one.
            int nightMask = thiz.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Stays -1 for the system theme; the explicit themes pass 1 or 2 to the restart task.
            int restartMode = -1;
            boolean restart = false;
            // For the system theme, a restart is needed only when the recorded themeState does not
            // pair with the current night bits (1 with not-night, 2 with night). themeState is
            // then taken from ThemeConfig.defaultNightMode: 2 gives 1, 1 gives 2, and any other
            // value leaves it unchanged.
            if (theme == 1) {
                if ((nightMask == Configuration.UI_MODE_NIGHT_NO && app.themeState != 1)
                        || (nightMask == Configuration.UI_MODE_NIGHT_YES && app.themeState != 2)) {
                    restart = true;
                }

                if (restart) {
                    int defaultNightMode = ThemeConfig.defaultNightMode;
                    if (defaultNightMode == 2) {
                        app.themeState = 1;
                    } else if (defaultNightMode == 1) {
                        app.themeState = 2;
                    }
                }
            } else if (theme == 3) {
                // Light (3) restarts only when the current configuration is night; dark (2),
                // below, restarts only when it is not.
                if (nightMask == Configuration.UI_MODE_NIGHT_YES) {
                    restart = true;
                }

                if (restart) {
                    app.themeState = 2;
                    restartMode = 1;
                }
            } else if (theme == 2) {
                if (nightMask == Configuration.UI_MODE_NIGHT_NO) {
                    restart = true;
                }

                if (restart) {
                    app.themeState = 1;
                    restartMode = 2;
                }
            }

            // Stored before any restart is posted, so the value is saved even when the screen is
            // recreated.
            AppUtils.putIntPreference(theme, thiz.getApplicationContext(), "theme");
            if (restart) {
                (new Handler(Looper.getMainLooper())).postDelayed(new ThemeRestartRunnable(restartMode, 2, thiz), 100L);
            } else {
                int labelRes;
                if (theme == 2) {
                    labelRes = R.string.dark;
                } else if (theme == 3) {
                    labelRes = R.string.light;
                } else {
                    labelRes = R.string.system;
                }

                String label = thiz.getString(labelRes);
                // Without a restart, only the theme row's second child, its value text, is
                // updated.
                LinearLayout themeRow = (LinearLayout) thiz.binding.preferenceTheme;
                ((TextView) themeRow.getChildAt(1)).setText(label);
            }
        } else {
            int checkedIndex = 0;
            int i = 0;

            for (int childCount = this.group.getChildCount(); i < childCount; ++i) {
                View child = this.group.getChildAt(i);
                if (child instanceof RadioButton) {
                    if (((RadioButton) child).isChecked()) {
                        break;
                    }

                    ++checkedIndex;
                }
            }

            // Position 0 is the first entry, 24-hour, stored as 0; any other position stores
            // 12-hour as 1.
            if (checkedIndex == 0) {
                thiz.newFormat = 0;
                AppUtils.putIntPreference(0, thiz.getApplicationContext(), "time_format");
                LinearLayout formatRow = (LinearLayout) thiz.binding.preferenceTimeFormat;
                TextView formatText = (TextView) formatRow.getChildAt(1);
                formatText.setText(thiz.getString(R.string.twenty_four_format));
                AppUtils.putIntPreference(0, thiz.getApplicationContext(), "time_format");
            } else {
                thiz.newFormat = 1;
                LinearLayout formatRow = (LinearLayout) thiz.binding.preferenceTimeFormat;
                TextView formatText = (TextView) formatRow.getChildAt(1);
                formatText.setText(thiz.getString(R.string.twelve_format));
                AppUtils.putIntPreference(1, thiz.getApplicationContext(), "time_format");
            }

            // Keeps the in-memory format in step so the case 6 picker opens on this choice. It
            // also marks the screen changed for the result it returns.
            thiz.timeFormat = thiz.newFormat;
            thiz.changed = true;
            this.dialog.dismiss();
        }

    }
}
