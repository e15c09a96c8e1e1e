/*
 * Launches a stored intent for a result from the start activity when a dialog button is pressed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.solrania.autoprofile.activity.Start;

public final class StartActivityResultListener implements DialogInterface.OnClickListener {
    public final Start activity;
    public final Intent intent;
    /**
     * Always 1112; the activity gets the outcome under this code in onActivityResult.
     */
    public final int requestCode;

    public StartActivityResultListener(Start activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;

            this.requestCode = 1112;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(intent, requestCode);
    }
}
