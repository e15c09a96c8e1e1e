/*
 * Holds the settings button, the profile header binding, the add button and the schedule list of
 * the main layout, for direct field access by the main screen.
 */
package com.solrania.autoprofile.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of activity_main that the main screen uses.
 */
public final class ActivityMainBinding {
    public final LinearLayout settingsButton;
    public final ProfileHeaderBinding header;
    public final LinearLayout addButton;
    public final RecyclerView recyclerView;

    /**
     * The binding takes views that have already been found and looks nothing up itself.
     */
    public ActivityMainBinding(RelativeLayout root, LinearLayout settingsButton, ProfileHeaderBinding header,
                               LinearLayout addButton, RecyclerView recyclerView, LinearLayout topBar) {
        this.settingsButton = settingsButton;
        this.header = header;
        this.addButton = addButton;
        this.recyclerView = recyclerView;
    }
}
