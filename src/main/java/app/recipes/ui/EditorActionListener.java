package app.recipes.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.a2t.a2tlib.tools.DisplayUtils;

import app.survey.questions.TextQuestionFragment;

/**
 * Keyboard action handler whose job is picked by kind; target is what it acts on. Kind 0: the
 * recipes tab's search field (target: CategoryViewHolder) searches the typed text. Kind 1: the
 * survey's searchable list filters as one types, so its keyboard action only closes the keyboard.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Object target;
    public final int kind;

    public EditorActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 0: {
                CategoryViewHolder presenter = (CategoryViewHolder) target;
                String term = view.getText().toString().trim();
                // An empty field starts no search.
                if (term.isEmpty()) {
                    return false;
                }
                DisplayUtils.hideKeyboard(presenter.getActivity());
                presenter.search(term);
                return true;
            }
            case 1: {
                TextQuestionFragment page = (TextQuestionFragment) target;
                DisplayUtils.hideKeyboard(page.getActivity());
                page.inputField.clearFocus();
                return true;
            }
            default:
                return false;
        }
    }
}
