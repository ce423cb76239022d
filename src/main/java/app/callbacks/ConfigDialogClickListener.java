/*
 * Handles a dialog button click according to the integer id given at construction, so one class
 * serves many dialogs. Ids 0, 2, 3, 4, 7 and 8 dismiss the dialog. Every other id returns without
 * dismissing it or doing any visible work.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.choice.BiometricsAdapter;
import app.choice.FileListAdapter;
import registration.RegistrationForm;

import com.pelrolor.nootric.EntryPointActivity;
import com.pelrolor.nootric.diets.ConfigureDietActivity;
import com.pelrolor.nootric.home.HomeActivity;

import java.util.regex.Pattern;

public final class ConfigDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Chooses the branch in onClick. Negative numbers and values above 11 take the default branch,
     * which does nothing.
     */
    public final int id;

    public ConfigDialogClickListener(int id) {
        this.id = id;
    }

    private final void onDialogButton(DialogInterface dialog, int which) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is never read, so the positive, negative and neutral buttons all
        // behave the same for a given id.
        switch (id) {
            case 0: {
                int defaultValue = ConfigureDietActivity.DEFAULT_VALUE;
                dialog.dismiss();
                return;
            }
            case 1: {
                int defaultValue = HomeActivity.DEFAULT_VALUE;
                return;
            }
            case 2:
            case 3:
            case 4:
                dialog.dismiss();
                return;
            case 5: {
                int defaultValue = EntryPointActivity.DEFAULT_VALUE;
                return;
            }
            case 6:
                break;
            case 7:
            case 8:
                dialog.dismiss();
                return;
            case 9: {
                int defaultValue = BiometricsAdapter.DEFAULT_VALUE;
                return;
            }
            case 10: {
                int defaultValue = FileListAdapter.DEFAULT_VALUE;
                return;
            }
            case 11: {
                Pattern pattern = RegistrationForm.INPUT_PATTERN;
                return;
            }
            default: {
                return;
            }
        }
    }
}
