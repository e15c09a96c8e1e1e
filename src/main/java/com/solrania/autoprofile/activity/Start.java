package com.solrania.autoprofile.activity;

import android.os.Bundle;

import com.solrania.autoprofile.R;

import app.listeners.ActivityHost;
import app.listeners.NotificationAccessListener;
import app.listeners.StartScreenClickListener;

/**
 * The intro of the first run: what each permission is for, a button to grant each, and a last
 * button that ends the intro.
 */
public class Start extends ActivityHost {
    // When a settings screen or permission request was last opened from here.
    public long requestTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.dndButton).setOnClickListener(
                new NotificationAccessListener(this, getString(R.string.dnd_access_message)));
        // The numbers select each button's action in StartScreenClickListener: 0 battery, 1
        // notifications, 2 alarms, 3 done.
        findViewById(R.id.batteryButton).setOnClickListener(new StartScreenClickListener(this, 0));
        findViewById(R.id.notificationButton).setOnClickListener(new StartScreenClickListener(this, 1));
        findViewById(R.id.alarmButton).setOnClickListener(new StartScreenClickListener(this, 2));
        findViewById(R.id.doneButton).setOnClickListener(new StartScreenClickListener(this, 3));
    }
}
