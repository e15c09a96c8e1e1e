/*
 * Applies each animated Integer value as the height of the edit screen's dayContainer, so the day
 * row can be animated open and shut. RepeatModeCheckListener creates it with mode 1 while
 * expanding and 0 while collapsing; both modes do the same thing here.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import com.solrania.autoprofile.activity.EditActivity;

public final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final EditActivity activity;

    public HeightAnimatorListener(EditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 0:
                EditActivity editActivity = activity;
                // The value must be an Integer, which the IntEvaluator animators supply.
                // setLayoutParams makes the new height take effect on the next layout pass.
                int value = (Integer) animator.getAnimatedValue();
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editActivity.dayContainer.getLayoutParams();
                layoutParams.height = value;
                editActivity.dayContainer.setLayoutParams(layoutParams);
                return;
            default:
                EditActivity editActivity2 = activity;
                int value2 = (Integer) animator.getAnimatedValue();
                final LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) editActivity2.dayContainer.getLayoutParams();
                layoutParams2.height = value2;
                editActivity2.dayContainer.setLayoutParams(layoutParams2);
        }
    }
}
