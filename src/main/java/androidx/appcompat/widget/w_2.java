package androidx.appcompat.widget;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of activity_main: b the settings button, header the profile header, d the add button
 * and e the schedule list.
 */
public final class w_2 {
    public final LinearLayout b;
    public final a0_2 header;
    public final LinearLayout d;
    public final RecyclerView e;

    public w_2(RelativeLayout root, LinearLayout settingsButton, a0_2 header, LinearLayout addButton,
               RecyclerView recyclerView, LinearLayout topBar) {
        this.b = settingsButton;
        this.header = header;
        this.d = addButton;
        this.e = recyclerView;
    }
}
