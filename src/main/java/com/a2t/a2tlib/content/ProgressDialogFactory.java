package com.a2t.a2tlib.content;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogFactory {
    /**
     * An indeterminate progress dialog with the given message and title (0 for none), shown at
     * once when show is set.
     */
    public static ProgressDialog createIndeterminated(Context context, int messageId, int titleId,
                                                      boolean show, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getString(messageId));
        if (titleId != 0) dialog.setTitle(titleId);
        dialog.setCancelable(cancelable);
        if (show) dialog.show();
        return dialog;
    }

    public static ProgressDialog createIndeterminated(Context context, int messageId, int titleId, boolean show) {
        return createIndeterminated(context, messageId, titleId, show, false);
    }

    /** Dismisses the dialog if there is one and it is showing. */
    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
