package app.alerts;

import android.content.DialogInterface;
import android.view.View;

/**
 * What an alert dialog shows, written by its builder or straight by the caller. A view wins
 * over a layout id (viewLayoutResId); viewSpacingSpecified false keeps the default spacing.
 */
public class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public int iconId;
    public View view;
    public int viewLayoutResId;
    public boolean viewSpacingSpecified;
    public boolean cancelable = true;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
}
