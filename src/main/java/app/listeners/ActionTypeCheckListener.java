/*
 * Maps the radio group's first three children to a numeric action on the edit screen. The codes
 * are 2, -1 or 4 for the first, second or third child, and 1 when none is checked. The save button
 * copies this value into the "action" result extra, and NotificationModeCheckListener uses the
 * same four codes.
 */
package app.listeners;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrania.autoprofile.activity.EditActivity;

public final class ActionTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final EditActivity activity;

    public ActionTypeCheckListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        EditActivity editActivity = activity;
        RadioButton radioButtonRing = (RadioButton) radioGroup.getChildAt(0);
        RadioButton radioButtonDnd = (RadioButton) radioGroup.getChildAt(1);
        RadioButton radioButtonSilent = (RadioButton) radioGroup.getChildAt(2);
        if (radioButtonRing.isChecked()) {
            editActivity.action = 2;
        } else {
            if (radioButtonDnd.isChecked()) {
                editActivity.action = -1;
            } else if (radioButtonSilent.isChecked()) {
                editActivity.action = 4;
            } else {
                editActivity.action = 1;
            }

        }
    }
}
