/*
 * Runnable for the main screen: an actionId other than 0 runs the activity's update check, while 0
 * only casts the application to App.
 */
package app.listeners;

import com.solrania.autoprofile.App;
import com.solrania.autoprofile.activity.MainActivity;

public final class MainDelayedTask implements Runnable {
    public final int actionId;
    public final MainActivity activity;

    public MainDelayedTask(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                ((App) activity.getApplication()).getClass();
                return;
            default:
                activity.checkForUpdate();
        }
    }
}
