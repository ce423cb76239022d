package app.util;

import android.app.ProgressDialog;

import com.a2t.a2tlib.content.ProgressDialogFactory;

/** The loading dialog shown while a toggle's new state is applied. */
public final class LoadingIndicator {
    public static ProgressDialog dialog;

    private LoadingIndicator() {}

    public static void hide() {
        ProgressDialogFactory.dismiss(dialog);
        dialog = null;
    }
}
