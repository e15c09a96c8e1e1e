/*
 * Shows a do-not-disturb access dialog when its view is tapped. "Allow now" opens the system
 * notification policy access settings for this package through StartActivityResultListener, and
 * Cancel only closes the dialog.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.solrania.autoprofile.R;
import com.solrania.autoprofile.activity.Start;

import alert.AlertDialogBuilder;
import ui.AlertControllerParams;

public final class NotificationAccessListener implements View.OnClickListener {
    public final Start activity;
    public final String message;

    public NotificationAccessListener(Start activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        // The package-name extra points the settings screen at this app.
        StartActivityResultListener resultListener = new StartActivityResultListener(this.activity,
                (new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS")).putExtra("android.intent.extra.PACKAGE_NAME", this.activity.getApplication().getPackageName()));
        Start start = this.activity;
        String title = start.getString(R.string.do_not_disturb_dnd);
        AlertDialogBuilder builder = new AlertDialogBuilder(start);
        builder.setTitle(title);
        // The message and the Cancel button are written straight into the builder's params rather
        // than set through builder methods.
        AlertControllerParams params = builder.params;
        params.message = this.message;
        builder.setPositiveButton(R.string.allow_now, resultListener);
        // Action 5 falls to DismissDialogListener's default branch, which dismisses.
        DismissDialogListener dismissListener = new DismissDialogListener(5);
        params.negativeButtonText = params.context.getText(R.string.cancel);
        params.negativeButtonListener = dismissListener;
        builder.create().show();
    }
}
