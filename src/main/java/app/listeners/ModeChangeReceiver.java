package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrania.autoprofile.activity.MainActivity;

/**
 * Shows on the main screen a mode that changed elsewhere: the interruption filter or the ringer
 * mode.
 */
public final class ModeChangeReceiver extends BroadcastReceiver {
    public final int action;
    public final MainActivity activity;

    public ModeChangeReceiver(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent is not read, so either mode's broadcast only refreshes the radios.
        activity.updateRadioSelection();
    }
}
