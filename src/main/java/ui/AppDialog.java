/*
 * Builds an AlertDialog from the fields an AlertControllerParams holds, all copied in the
 * constructor; unset fields are skipped rather than passed on.
 */
package ui;

import android.app.AlertDialog;

/**
 * The app's alert dialog, made from what the builder was given.
 */
public final class AppDialog extends AlertDialog {

    public AppDialog(AlertControllerParams params) {
        super(params.context);
        // An icon id of 0 means no icon, so setIcon is not called at all.
        if (params.icon != 0) {
            setIcon(params.icon);
        }
        setTitle(params.title);
        setMessage(params.message);
        // A null view keeps the dialog's own message layout.
        if (params.view != null) {
            setView(params.view);
        }
        // A button without text is left out.
        if (params.positiveButtonText != null) {
            setButton(BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            setButton(BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
        }
        if (params.neutralButtonText != null) {
            setButton(BUTTON_NEUTRAL, params.neutralButtonText, params.neutralButtonListener);
        }
        // Params default to true, so only a builder that cleared the flag makes the dialog
        // impossible to cancel.
        setCancelable(params.cancelable);
    }
}
