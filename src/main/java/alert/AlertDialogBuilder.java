/*
 * Gathers a dialog's title, custom view and positive button into one AlertControllerParams and
 * hands that object to AppDialog on create. Every setter writes straight into params, so the
 * setters can be called in any order before create.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import ui.AlertControllerParams;
import ui.AppDialog;

/**
 * Collects a dialog's parts in params; the icon, message, other buttons and cancelability are
 * set on params directly.
 */
public final class AlertDialogBuilder {
    public final AlertControllerParams params;

    public AlertDialogBuilder(Context context) {
        this.params = new AlertControllerParams(context);
    }

    public final void setTitle(CharSequence title) {
        params.title = title;
    }

    public final void setView(View view) {
        params.view = view;
    }

    public final void setPositiveText(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
    }

    /**
     * Resolves the string resource through params.context and then stores the text and listener
     * exactly as setPositiveText does.
     */
    public final void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setPositiveText(params.context.getText(textId), listener);
    }

    public final AppDialog create() {
        return new AppDialog(params);
    }
}
