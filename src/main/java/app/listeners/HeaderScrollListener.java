package app.listeners;

import android.animation.ValueAnimator;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrania.autoprofile.activity.MainActivity;

/**
 * Hides the main screen header as the list scrolls down and shows it again as the list scrolls up.
 * Translation is kept between minus the header height and 0.
 */
public final class HeaderScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;
    public final LinearLayout headerLayout;
    public int lastHalfScroll = 0;
    public int scrollTotal = 0;

    public HeaderScrollListener(MainActivity activity) {
        super();
        this.activity = activity;
        headerLayout = activity.binding.header.root;
    }

    // Slides the header along with half of the accumulated scroll distance.
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int halfScroll = (scrollTotal += dy) / 2;

        Log.i("MainActivity", "onScrolled: " + dx + "\t" + dy + "\t" + scrollTotal);
        // Going down by 10 halved pixels moves the header up 10, stopping at minus its height;
        // going up moves it back down, stopping at 0.
        if (lastHalfScroll < halfScroll) {
            if (-headerLayout.getTranslationY() < headerLayout.getHeight()) {
                headerLayout.setTranslationY(headerLayout.getTranslationY() - (halfScroll - this.lastHalfScroll));
                if (-headerLayout.getTranslationY() > headerLayout.getHeight()) {
                    headerLayout.setTranslationY(-headerLayout.getHeight());
                }
            }
        } else if (headerLayout.getTranslationY() < 0.0F) {
            headerLayout.setTranslationY(headerLayout.getTranslationY() + (this.lastHalfScroll - halfScroll));
            if (headerLayout.getTranslationY() > 0.0F) {
                headerLayout.setTranslationY(0.0F);
            }
        }

        // Remembered so the next callback moves the header only by the change since this one.
        this.lastHalfScroll = halfScroll;
    }

    // When scrolling stops, snaps the header fully open or fully hidden.
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ValueAnimator animator;
            TranslationAnimatorListener listener;
            // The header opens fully when less than half of it is hidden, or when the first
            // visible position is 0. Otherwise it hides fully when more than half is hidden.
            // Exactly half hidden with that position not 0 leaves it where it is.
            if (!(headerLayout.getTranslationY() > -(headerLayout.getHeight() / 2.0F)) && activity.layoutManager.findFirstVisibleItemPosition() != 0) {
                if (headerLayout.getTranslationY() < -(headerLayout.getHeight() / 2.0F)) {
                    animator = ValueAnimator.ofFloat(headerLayout.getTranslationY(), -headerLayout.getHeight());
                    listener = new TranslationAnimatorListener(this, 1);
                    animator.addUpdateListener(listener);
                    animator.start();
                }
            } else {
                animator = ValueAnimator.ofFloat(headerLayout.getTranslationY(), 0.0F);
                listener = new TranslationAnimatorListener(this, 0);
                animator.addUpdateListener(listener);
                animator.start();
            }
        }

        Log.i("MainActivity", "onScrollStateChanged: " + newState);
    }
}
