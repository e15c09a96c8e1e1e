/*
 * Sets the main screen header's Y translation to each animated Float value. HeaderScrollListener
 * uses mode 0 when snapping the header open to 0 and mode 1 when hiding it to minus its height;
 * both modes act the same.
 */
package app.listeners;

import android.animation.ValueAnimator;

public final class TranslationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final HeaderScrollListener owner;

    public TranslationAnimatorListener(HeaderScrollListener listener, int mode) {
        this.mode = mode;
        this.owner = listener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                owner.headerLayout.setTranslationY((Float) valueAnimator.getAnimatedValue());
                return;
            default:
                owner.headerLayout.setTranslationY((Float) valueAnimator.getAnimatedValue());
        }
    }
}
