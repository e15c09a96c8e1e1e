package androidx.appcompat.widget;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * The views of the main screen's profile header: b is the header itself.
 */
public final class a0_2 {
    public final LinearLayout b;

    public a0_2(LinearLayout profileLayout, int i, RadioGroup radioGroup) {
        this.b = profileLayout;
    }
}
