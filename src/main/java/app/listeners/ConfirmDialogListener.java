/*
 * Handles the positive button of two confirm dialogs, chosen by action. Action 0 stores the time
 * format picked in a RadioGroup on the settings screen. Any other value turns on the tutorial flag
 * when a CheckBox is ticked on the main screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.solrania.autoprofile.R;
import com.solrania.autoprofile.activity.ConfigActivity;
import com.solrania.autoprofile.activity.MainActivity;

import util.AppUtils;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * Cast to ConfigActivity for action 0 and to MainActivity otherwise, so the host must be that
     * type or the cast throws ClassCastException.
     */
    public final ActivityHost host;
    public final View view;

    public ConfirmDialogListener(ActivityHost host, View view, int action) {
        this.action = action;
        this.host = host;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                int checkedId = ((RadioGroup) this.view).getCheckedRadioButtonId();
                // The first button maps to 0 (24-hour) and the second to 1. If neither is checked,
                // nothing is stored, yet changed is still set below.
                if (checkedId == R.id.radioOption1) {
                    ((ConfigActivity) this.host).newFormat = 0;
                    AppUtils.putIntPreference(0, ((ConfigActivity) this.host).getApplicationContext(), "time_format");
                } else if (checkedId == R.id.radioOption2) {
                    ((ConfigActivity) this.host).newFormat = 1;
                    AppUtils.putIntPreference(1, ((ConfigActivity) this.host).getApplicationContext(), "time_format");
                }

                ((ConfigActivity) this.host).changed = true;
                dialog.dismiss();
                break;
            }
            default: {
                if (((CheckBox) this.view).isChecked()) {
                    // The flag is only ever set here, never cleared, so an unticked box leaves the
                    // stored value as it was.
                    AppUtils.setPreferenceFlag(((MainActivity) this.host).getApplicationContext(), "tutorial_enabled");
                }


                dialog.dismiss();
                break;
            }
        }

    }
}
