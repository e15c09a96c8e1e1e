package ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * What an AlertDialogBuilder has been given so far; create() hands it to the AppDialog.
 */
public final class AlertControllerParams {
    public final Context context;
    // An icon resource id; 0 shows none.
    public int icon;
    /**
     * Every field but context and cancelable starts empty: null texts and listeners, no view, and
     * icon 0.
     */
    public CharSequence title;
    public CharSequence message;
    public View view;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    /**
     * Cancelable by default, as a platform dialog is.
     */
    public boolean cancelable = true;

    public AlertControllerParams(Context context) {
        this.context = context;
    }
}
