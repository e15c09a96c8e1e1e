/*
 * Switches the edit screen between every-day and chosen-days repeat using the radio group's first
 * two children. Checking the second sets repeatMode to 1 and grows dayContainer from 0 to
 * expandedHeight. Otherwise repeatMode becomes 0 and the container shrinks back to 0; both
 * animations run through HeightAnimatorListener. The checked button's text takes selectedTextColor
 * and the other takes unselectedTextColor.
 */
package app.listeners;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrania.autoprofile.R;
import com.solrania.autoprofile.activity.EditActivity;

public final class RepeatModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final EditActivity activity;
    public final int selectedTextColor;
    public final int unselectedTextColor;

    public RepeatModeCheckListener(EditActivity activity, int selectedTextColor, int unselectedTextColor) {
        this.activity = activity;
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        EditActivity editActivity = activity;
        ValueAnimator animator = null;

        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
        RadioButton radioButtonScreenOff = (RadioButton) radioGroup.getChildAt(1);
        int selectedColor;
        // The day label color comes from R.color.selector_selected_text, not from the
        // constructor's selectedTextColor.
        if (radioButtonScreenOff.isChecked()) {
            selectedColor = editActivity.getResources().getColor(R.color.selector_selected_text);
            // The first time chosen days are shown, every day is marked selected. colorsApplied
            // then stops later switches from overwriting the user's choices, so a day unselected
            // before switching away stays unselected on return.
            if (!editActivity.colorsApplied) {
                editActivity.colorsApplied = true;

                for (int dayIndex = 0; dayIndex < editActivity.dayContainer.getChildCount(); ++dayIndex) {
                    LinearLayout layout = (LinearLayout) editActivity.dayContainer.getChildAt(dayIndex);
                    layout.setSelected(true);
                    ((TextView) layout.getChildAt(0)).setTextColor(selectedColor);
                }
            }

            // Both animations start from their fixed ends, 0 or expandedHeight, not from the
            // current height.
            animator = ValueAnimator.ofObject(new IntEvaluator(), 0, editActivity.expandedHeight);
            animator.addUpdateListener(new HeightAnimatorListener(editActivity, 1));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            editActivity.repeatMode = 1;
            radioButtonScreenOff.setTextColor(this.selectedTextColor);
            radioButton.setTextColor(this.unselectedTextColor);
        } else {
            // Day selections are kept but ignored while repeatMode is 0, since saving then uses
            // all seven days.
            editActivity.repeatMode = 0;
            animator = ValueAnimator.ofObject(new IntEvaluator(), editActivity.expandedHeight, 0);
            animator.addUpdateListener(new HeightAnimatorListener(editActivity, 0));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();

            radioButtonScreenOff.setTextColor(this.unselectedTextColor);
            radioButton.setTextColor(this.selectedTextColor);
        }
    }
}
