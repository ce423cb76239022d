/*
 * Setters resolve string resources through the context, store them in the public params and return
 * this for chaining. create copies every param into a new AppCompat AlertDialog.Builder, and show
 * calls create and then displays the result. None of the setters here fill iconId, cancelable or
 * the view fields, so those come from code that writes params directly.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.alerts.DialogParams;

/** Collects an alert dialog's params, then has the AppCompat AlertDialog.Builder make it. */
public class AlertDialogBuilder {
    public final DialogParams params = new DialogParams();
    private final Context context;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(int titleId) {
        // getText keeps any styling of the resource, and the text is fixed now rather than when
        // the dialog is built.
        params.title = context.getText(titleId);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        params.message = context.getText(messageId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = context.getText(textId);
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = context.getText(textId);
        params.negativeButtonListener = listener;
        return this;
    }

    /** Nothing to do ahead: the params are applied when the dialog is made. */
    public void prepare() {
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setIcon(params.iconId)
                .setCancelable(params.cancelable)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        // An explicit view wins over a layout id, and 0 means no layout, so with neither set the
        // dialog has no custom view.
        if (params.view != null) {
            builder.setView(params.view);
        } else if (params.viewLayoutResId != 0) {
            builder.setView(params.viewLayoutResId);
        }
        return builder.create();
    }

    /**
     * Builds a new dialog on every call, so two calls show two dialogs.
     */
    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
