/*
 * Handles taps on the settings screen's menu rows. Each row gets its own listener with an action
 * number, and onClick turns that number into a dialog, a permission step, an outside link, or
 * closing the screen. The dialog branches build a radio group through AppUtils and show it. They
 * then hand the group and dialog to ConfigRadioListener, LanguageChoiceListener or
 * ConfirmDialogListener, which store the choice and write the activity's timeFormat, newFormat and
 * changed fields. Closing the screen reads those same fields back into the result intent, so a
 * choice listener must run before action 0 for a change to be reported.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solrania.autoprofile.R;
import com.solrania.autoprofile.activity.ConfigActivity;

import java.util.ArrayList;
import java.util.Arrays;

import alert.AlertDialogBuilder;
import ui.AppDialog;
import util.AppUtils;

/**
 * The action chooses the menu entry: 0 returns the result, 1 and 6 pick the time format, 2 handles
 * the permission, 3 to 5 open links, 8 picks the language, and any other value picks the theme.
 */
public final class ConfigMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed at construction, so each row needs its own
     * listener instance.
     */
    public final int action;
    /**
     * The screen whose fields and preferences the branches read and write, and which owns every
     * dialog shown here.
     */
    public final ConfigActivity activity;

    public ConfigMenuClickListener(ConfigActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        final ConfigActivity thiz = this.activity;
        switch (this.action) {
            // This second time-format picker is built from a generic radio group rather than a
            // layout. It reads the activity's in-memory timeFormat instead of the stored
            // preference, so it reflects a choice already made during this visit.
            case 6:
                int selectedFormat;
                // Positions passed to createRadioGroup are counted from 1 in every branch here:
                // timeFormat 0 (24-hour, first entry) gives 1, and any other value gives 2
                // (12-hour).
                if (thiz.timeFormat == 0) {
                    selectedFormat = 1;
                } else {
                    selectedFormat = 2;
                }

                ArrayList<String> formats = new ArrayList<>(Arrays.asList(thiz.getString(R.string.twenty_four_format), thiz.getString(R.string.twelve_format)));
                String formatTitle = thiz.getString(R.string.preference_title_time_format);
                RadioGroup rg = AppUtils.createRadioGroup(thiz, formatTitle, formats, selectedFormat);
                AlertDialogBuilder formatBuilder = new AlertDialogBuilder(thiz);
                formatBuilder.setView(rg);
                AppDialog dialog = formatBuilder.create();
                dialog.show();
                // Only the group's last child gets the listener. Action 0 sends
                // ConfigRadioListener into its time-format branch, which counts checked radio
                // buttons to find the choice.
                rg.getChildAt(rg.getChildCount() - 1).setOnClickListener(new ConfigRadioListener(thiz, rg, dialog, 0));
                break;
            // Although default is written between cases, it still runs only when no case label
            // matches. Its break keeps it from falling into case 8.
            default:
                Context applicationContext = thiz.getApplicationContext();
                // ConfigRadioListener writes the "theme" key as the checked position plus one, so
                // 1 is system, 2 dark and 3 light, the order of the list below. When nothing is
                // stored, 1 is used.
                int theme = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_pref", Context.MODE_PRIVATE)
                        .getInt("theme", 1);
                ArrayList<String> themes = new ArrayList<>(Arrays.asList(thiz.getString(R.string.system), thiz.getString(R.string.dark), thiz.getString(R.string.light)));
                String themeTitle = thiz.getString(R.string.preference_title_theme);
                RadioGroup rg2 = AppUtils.createRadioGroup(thiz, themeTitle, themes, theme);
                AlertDialogBuilder themeBuilder = new AlertDialogBuilder(thiz);
                themeBuilder.setView(rg2);
                AppDialog dialog2 = themeBuilder.create();
                dialog2.show();
                // Action 1 sends ConfigRadioListener into its theme branch.
                rg2.getChildAt(rg2.getChildCount() - 1).setOnClickListener(new ConfigRadioListener(thiz, rg2, dialog2, 1));
                break;
            case 8:
                // The codes and the names of the languages whose strings the app ships, in one
                // order, as LanguageChoiceListener expects.
                ArrayList<String> languages = new ArrayList<>(Arrays.asList(thiz.getResources().getStringArray(R.array.language_codes)));
                ArrayList<String> names = new ArrayList<>(Arrays.asList(thiz.getResources().getStringArray(R.array.language_names)));
                // indexOf gives -1 when the current language is not among the codes, so 0 is
                // passed. Otherwise the result is the 1-based position; for example, the third
                // code gives 3.
                int selectedLanguage = languages.indexOf(AppUtils.getLanguage(thiz.getApplicationContext())) + 1;
                RadioGroup rg3 = AppUtils.createRadioGroup(thiz, thiz.getString(R.string.preference_title_language), names, selectedLanguage);
                AlertDialogBuilder languageBuilder = new AlertDialogBuilder(thiz);
                languageBuilder.setView(rg3);
                AppDialog dialog3 = languageBuilder.create();
                dialog3.show();
                // The listener gets the code list, not the names, so it can map the checked
                // position straight back to a code.
                rg3.getChildAt(rg3.getChildCount() - 1).setOnClickListener(new LanguageChoiceListener(thiz, rg3, dialog3, languages));
                break;
            case 1:
                // This first time-format picker uses an inflated two-button layout and is
                // confirmed by an OK button, not by a tap inside the group.
                AlertDialogBuilder radioBuilder = new AlertDialogBuilder(thiz);
                View dialogView = thiz.getLayoutInflater().inflate(R.layout.two_radio_button_dialog, null);
                RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
                RadioButton option1 = (RadioButton) dialogView.findViewById(R.id.radioOption1);
                RadioButton option2 = (RadioButton) dialogView.findViewById(R.id.radioOption2);
                byte checkFirst;
                // Reads the stored preference, not the activity field: a stored 0 (24-hour) checks
                // the first button, and any other value checks the second.
                if (AppUtils.getIntPreference(thiz.getApplicationContext(), "time_format") == 0) {
                    checkFirst = 1;
                } else {
                    checkFirst = 0;
                }

                if (checkFirst != 0) {
                    option1.setChecked(true);
                } else {
                    option2.setChecked(true);
                }

                option1.setText(R.string.twenty_four_format);
                option2.setText(R.string.twelve_format);
                radioBuilder.setView(dialogView);
                String dialogText = thiz.getString(R.string.preference_title_time_format);
                radioBuilder.setTitle(dialogText);
                dialogText = thiz.getString(R.string.ok_title);
                // On OK, ConfirmDialogListener with action 0 reads the group's checked id and
                // stores 0 or 1.
                radioBuilder.setPositiveText(dialogText, new ConfirmDialogListener(thiz, radioGroup, 0));
                radioBuilder.create().show();
                break;
            case 2:
                // When the permission is already held, only a toast is shown; otherwise AppUtils
                // starts the request.
                if (AppUtils.hasIboPermission(thiz)) {
                    Context context = thiz.getApplicationContext();
                    String grantedMessage = thiz.getString(R.string.ibo_permission_already_grant_message);
                    AppUtils.showToast(context, grantedMessage);
                } else {
                    AppUtils.requestIboPermission(thiz);
                }
                break;
            case 3:
                // startActivity throws ActivityNotFoundException when no app can open the link.
                // The exception is caught so the tap shows a failure toast instead of crashing the
                // screen.
                try {
                    Intent marketIntent = new Intent("android.intent.action.VIEW");
                    String marketLink = "market://details?id=com.example.autoprofile";
                    Uri marketUri = Uri.parse(marketLink);
                    thiz.startActivity(marketIntent.setData(marketUri));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(thiz, R.string.failed_to_handle_action, Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                // Same guard as the store link: a missing handler ends in the failure toast.
                try {
                    Intent policyIntent = (new Intent("android.intent.action.VIEW")).setData(Uri.parse("https://developer.example/app/privacy-policy"));
                    thiz.startActivity(policyIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(thiz, R.string.failed_to_handle_action, Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                try {
                    Intent developerIntent = new Intent("android.intent.action.VIEW");
                    String developerLink = "https://play.google.com/store/apps/developer?id=Example+Developer";
                    Uri developerUri = Uri.parse(developerLink);
                    thiz.startActivity(developerIntent.setData(developerUri));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(thiz, R.string.failed_to_handle_action, Toast.LENGTH_SHORT).show();
                }
                break;
            case 0:
                Intent resultIntent = new Intent();
                // Returns what the choice listeners set during this visit. Only the time-format
                // choices set changed; a theme choice leaves it as it was.
                resultIntent.putExtra("changed", thiz.changed);
                resultIntent.putExtra("new_format", thiz.newFormat);
                // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so a caller
                // comparing against RESULT_OK would not match.
                thiz.setResult(1, resultIntent);
                thiz.finish();
        }
    }
}
