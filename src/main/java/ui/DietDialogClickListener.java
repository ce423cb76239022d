/*
 * Click handler for two settings rows chosen by action: 0 reopens the current diet from stored
 * preferences, and any other value shows a dialog for editing the user name.
 */
package ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import prefs.Prefs;

import com.pelrolor.nootric.R;

import dialogs.AlertDialogBuilder;

import app.alerts.DialogParams;

import app.diet.DietManager;
import app.diet.UserSession;

import y8.EditTextDialogListener;

public final class DietDialogClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsFragment fragment;

    public DietDialogClickListener(SettingsFragment settingsFragment, int i) {
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DietManager dietManager = DietManager.INSTANCE;
                FragmentActivity activity = this.fragment.getActivity();
                Integer num = -1;
                dietManager.getClass();
                // The base id and the week number are both read with -1 as the default value, and
                // the final true is passed through to DietManager.openDiet.
                DietManager.openDiet(activity, Prefs.getInteger("current_diet_base_id", num), Prefs.getInteger("current_diet_week_number", num), true);
                return;
            default:
                AlertDialogBuilder builder = new AlertDialogBuilder(this.fragment.getActivity());
                builder.setTitle(R.string.edit_name);
                EditText editText = new EditText(this.fragment.getActivity());
                // -1 is MATCH_PARENT for both width and height; the margins are raw pixel values,
                // not dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                layoutParams.setMargins(30, 10, 30, 10);
                editText.setLayoutParams(layoutParams);
                editText.setText(UserSession.instance.getUserName());
                // The dialog's custom view is set directly in the builder's params, with
                // viewLayoutResId cleared to 0, before show builds the dialog.
                DialogParams dialogParams = (DialogParams) builder.params;
                dialogParams.view = editText;
                dialogParams.viewLayoutResId = 0;
                dialogParams.iconId = com.pelrolor.nootric.R.drawable.ic_edit;
                // OK hands the EditText to EditTextDialogListener with action 2; Cancel uses
                // CancelDialogListener action 0, which cancels the dialog.
                builder.setPositiveButton(android.R.string.ok, new EditTextDialogListener(editText, 2));
                builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(0));
                builder.show();
                return;
        }
    }
}
