/*
 * Handles a dialog button for the main screen. It either dismisses the dialog or, when
 * finishOnClick is set, finishes the whole activity. For any actionId other than 0 it also opens a
 * store web page with an ACTION_VIEW intent.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solrania.autoprofile.activity.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final MainActivity activity;

    /**
     * True finishes the activity instead of only dismissing the dialog.
     */
    public final boolean finishOnClick;

    public DialogClickListener(MainActivity activity, boolean finishOnClick, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.finishOnClick = finishOnClick;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean isFinishEnabled = finishOnClick;
        switch (actionId) {
            case 0:
                if (isFinishEnabled) {
                    activity.finish();
                } else {
                    dialog.dismiss();
                }
                return;
            default:
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solrania.autoprofile"));
                if (isFinishEnabled) {
                    activity.finish();
                } else {
                    dialog.dismiss();
                }

                // Started after the finish or dismiss call, so the page opens whichever of the two
                // ran.
                activity.startActivity(intent);
        }
    }
}
