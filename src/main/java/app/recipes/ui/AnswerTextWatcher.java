package app.recipes.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.RateAppMessageActivity;
import com.pelrolor.nootric.RateRecipeActivity;

/**
 * Text watcher whose job is picked by kind; target is the screen that owns the field. Kind 3: the
 * recipe comment screen offers its save action only for a comment that is not blank; kind 2 does
 * the same for the send action of the app rating's comment screen.
 */
public final class AnswerTextWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public AnswerTextWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        switch (kind) {
            case 2: {
                Menu menu = ((RateAppMessageActivity) target).menu;
                MenuItem send = menu == null ? null : menu.findItem(R.id.action_rate);
                if (send != null) {
                    send.setEnabled(text.toString().trim().length() > 0);
                }
                break;
            }
            case 3: {
                // The menu is there only once the toolbar has been built.
                Menu menu = ((RateRecipeActivity) target).menu;
                MenuItem save = menu == null ? null : menu.findItem(R.id.action_rate);
                if (save != null) {
                    save.setEnabled(text.toString().trim().length() > 0);
                }
                break;
            }
            default:
                break;
        }
    }
}
