/*
 * List click handler for the language dialog. It saves a language tag for the tapped row, passes
 * the matching option to the dialog's callback and closes the dialog.
 */
package app.meal;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import config.AppConfig;
import prefs.Prefs;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectionDialogFragment dialog;

    public LanguageItemClickListener(SelectionDialogFragment selectionDialogFragment) {
        this.dialog = selectionDialogFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The pair comes from AppConfig.languageOptions at the same position, so the order of that
        // list must match the tag chain below.
        Pair pair = (Pair) AppConfig.languageOptions.get(i);
        // Stores the language tag for the selected list position
        if (i == 0) {
            Prefs.putString("international_language", "es-ES", false);
        } else if (i == 1) {
            Prefs.putString("international_language", "es-MX", false);
        } else if (i == 2) {
            Prefs.putString("international_language", "ca-ES", false);
        } else if (i == 3) {
            Prefs.putString("international_language", "pt-BR", false);
        } else if (i != 5) {
            Prefs.putString("international_language", "en-GB", false);
        } else {
            Prefs.putString("international_language", "ro-RO", false);
        }
        SelectionDialogFragment selectionDialogFragment = this.dialog;
        selectionDialogFragment.callback.done((Object) pair);
        // The callback runs before dismiss, by which time the language is already stored.
        selectionDialogFragment.dismiss();
    }
}
