/*
 * Click handler with no action, given to the dialog's negative button.
 */
package meal.tabs;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
