package com.solrania.autoprofile.databinding;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * The views of the main screen's profile header: root is the header itself.
 */
public final class ProfileHeaderBinding {
    /**
     * ScheduleAdapter's first blank entry matches this view's height.
     */
    public final LinearLayout root;

    public ProfileHeaderBinding(LinearLayout profileLayout, int i, RadioGroup radioGroup) {
        this.root = profileLayout;
    }
}
