package tasks;

import android.app.Activity;

import com.solrania.autoprofile.services.ActiveService;

/**
 * Posted work: action 14 restarts the activity host, for example after the language changed; any
 * other action ends the schedule that the ActiveService host runs.
 */
public final class RestartOrEndRunnable implements Runnable {
    public final int action;
    /**
     * Must be an Activity for action 14 and an ActiveService otherwise, or run throws
     * ClassCastException.
     */
    public final Object host;

    public RestartOrEndRunnable(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (action) {
            case 14:
                ((Activity) host).recreate();
                return;
            default:
                ((ActiveService) host).endSchedule();
        }
    }
}
