/*
 * Applies the main screen's radio choice through AppUtils.setInterruptionFilter. It uses the same
 * four codes as ActionTypeCheckListener: 2, -1, 4, or 1 when no radio is checked.
 */
package app.listeners;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrania.autoprofile.activity.MainActivity;

import util.AppUtils;

public final class NotificationModeCheckListener
        implements RadioGroup.OnCheckedChangeListener {
    public final MainActivity activity;
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;
    public final RadioButton thirdRadio;

    public NotificationModeCheckListener(MainActivity activity, RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio) {
        this.activity = activity;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        MainActivity activity = this.activity;
        // Acts only while radioUpdating is true; changes made while it is false go no further.
        if (activity.radioUpdating) {
            int filter;
            if (firstRadio.isChecked()) {
                filter = 2;
            } else if (secondRadio.isChecked()) {
                filter = -1;
            } else if (thirdRadio.isChecked()) {
                filter = 4;
            } else {
                filter = 1;
            }

            try {
                AppUtils.setInterruptionFilter(activity, filter);
                activity.updateRadioSelection();
            } catch (SecurityException e) {
                e.printStackTrace();
                activity.showDndPermissionDialog();
            }
        }

    }
}
