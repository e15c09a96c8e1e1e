package com.solrania.autoprofile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrania.autoprofile.R;

import app.listeners.ActivityHost;
import app.listeners.ConfigMenuClickListener;
import util.AppUtils;

/**
 * The settings. The back button returns changed and new_format with result code 1, for the main
 * screen to reload its list in a new time format.
 */
public class ConfigActivity extends ActivityHost {
    public Binding binding;
    public boolean changed;
    public int newFormat;

    /**
     * The rows of activity_config whose summary, child 1, the listeners change.
     */
    public static final class Binding {
        public final LinearLayout preferenceTimeFormat;
        public final LinearLayout preferenceTheme;

        public Binding(View view) {
            preferenceTimeFormat = view.findViewById(R.id.preferenceTimeFormat);
            preferenceTheme = view.findViewById(R.id.preferenceTheme);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restart for a new language carries the pending change on.
        changed = getIntent().getBooleanExtra("changed", false);
        // This falls back to the saved format, so without a pending change new_format equals
        // timeFormat.
        newFormat = getIntent().getIntExtra("new_format", timeFormat);
        View view = getLayoutInflater().inflate(R.layout.activity_config, null, false);
        binding = new Binding(view);
        setContentView(view);

        ((TextView) binding.preferenceTimeFormat.getChildAt(1)).setText(
                timeFormat == 0 ? R.string.twenty_four_format : R.string.twelve_format);
        // An unset value or 1 shows System, matching App's default.
        int theme = AppUtils.getIntPreference(this, "theme");
        ((TextView) binding.preferenceTheme.getChildAt(1)).setText(
                theme == 2 ? R.string.dark : theme == 3 ? R.string.light : R.string.system);
        String[] languageNames = getResources().getStringArray(R.array.language_names);
        String[] languageCodes = getResources().getStringArray(R.array.language_codes);
        String language = AppUtils.getLanguage(this);
        // The two arrays must be in the same order. A saved language missing from language_codes
        // leaves the summary as the layout has it.
        for (int i = 0; i < languageCodes.length; i++) {
            if (languageCodes[i].equals(language)) {
                ((TextView) findViewById(R.id.languageSummary)).setText(languageNames[i]);
            }
        }

        findViewById(R.id.backButton).setOnClickListener(new ConfigMenuClickListener(this, 0));
        binding.preferenceTimeFormat.setOnClickListener(new ConfigMenuClickListener(this, 6));
        binding.preferenceTheme.setOnClickListener(new ConfigMenuClickListener(this, 7));
        findViewById(R.id.preferenceLanguage).setOnClickListener(new ConfigMenuClickListener(this, 8));
        findViewById(R.id.preferenceBattery).setOnClickListener(new ConfigMenuClickListener(this, 2));
        findViewById(R.id.preferenceRate).setOnClickListener(new ConfigMenuClickListener(this, 3));
        findViewById(R.id.preferencePrivacy).setOnClickListener(new ConfigMenuClickListener(this, 4));
        findViewById(R.id.preferenceMoreApps).setOnClickListener(new ConfigMenuClickListener(this, 5));
    }

    // Starts the intent in this screen's place; the result still goes to whoever waits for it.
    public final void restartWith(Intent intent) {
        // The forward flag works only with startActivity, not with startActivityForResult.
        // Finishing here leaves the new screen to answer the caller's request.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
    }
}
