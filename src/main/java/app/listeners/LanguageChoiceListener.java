/*
 * Applies a language picked in the dialog built by ConfigMenuClickListener. The checked radio
 * position indexes the list of language codes. A code that differs from the current one is stored,
 * and the settings screen is restarted so it shows the new language.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrania.autoprofile.activity.ConfigActivity;

import java.util.ArrayList;
import java.util.List;

import lang.LanguageSettings;
import ui.AppDialog;
import util.AppUtils;

public final class LanguageChoiceListener implements View.OnClickListener {
    public final ConfigActivity activity;
    public final RadioGroup group;
    public final Dialog dialog;
    /**
     * Language codes in the same order as the radio buttons: the i-th button selects the i-th
     * code.
     */
    public final List languages;

    public LanguageChoiceListener(ConfigActivity activity, RadioGroup group, AppDialog dialog, ArrayList languages) {
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
        this.languages = languages;
    }

    @Override
    public final void onClick(View v) {
        final ConfigActivity thiz = this.activity;

        // Counts the RadioButtons before the checked one and ignores other children, so position 2
        // means the third code.
        int checkedIndex = 0;

        for (int i = 0; i < group.getChildCount(); ++i) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (((RadioButton) child).isChecked()) {
                    break;
                }

                ++checkedIndex;
            }
        }
        dialog.dismiss();
        String language = (String) languages.get(checkedIndex);

        // Choosing the language already in use only closes the dialog.
        if (!AppUtils.getLanguage(thiz.getApplicationContext()).equals(language)) {
            AppUtils.putStringPreference(thiz.getApplicationContext(), "language", language);
            // Saved both to preferences and to the static LanguageSettings field, so code reading
            // either one sees the new code.
            LanguageSettings.language = language;
            Intent restartIntent = new Intent(thiz, thiz.getClass());
            // Carries the pending "changed" and "new_format" values into the restart intent. These
            // are the same extras ConfigMenuClickListener's action 0 returns.
            restartIntent.putExtra("changed", thiz.changed);
            restartIntent.putExtra("new_format", thiz.newFormat);
            thiz.restartWith(restartIntent);
        }

    }
}
