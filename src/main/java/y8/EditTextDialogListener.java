package y8;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelrolor.nootric.api.APIHelper;

import app.diet.UserSession;
import app.selnelia.ActionCallback;
import prefs.Prefs;

/**
 * The OK button of the edit-name dialog (kind 2): the text, up to its first space the first name
 * and the rest the last name, becomes the user's name and the profile's display name; the user is
 * refreshed and the dialog closed once the backend has it (ActionCallback 1).
 */
public final class EditTextDialogListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final int kind;

    public EditTextDialogListener(EditText editText, int kind) {
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = editText.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        String[] parts = name.split("\\s+", 2);
        String lastName = parts.length > 1 ? parts[1] : "";
        Prefs.putString("user_display_name", name, false);
        APIHelper.getInstance().updateName(UserSession.getUserId(), parts[0], lastName, new ActionCallback(dialog, 1));
    }
}
