package app.recipes.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.RateAppMessageActivity;
import com.pelrolor.nootric.RateRecipeActivity;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;

import java.util.ArrayList;
import java.util.List;

import app.meal.TextInputFragment;
import app.registration.AgeFragment;
import app.survey.questions.AnswerAdapter2;
import app.survey.questions.AnswerViewHolder;
import app.survey.questions.AnswerViewHolder2;
import app.survey.questions.TextQuestionFragment;

/**
 * Text watcher whose job is picked by kind; target is the screen that owns the field. Kind 3: the
 * recipe comment screen offers its save action only for a comment that is not blank; kind 2 does
 * the same for the send action of the app rating's comment screen. Kinds 6 and 8:
 * a survey answer's own words (6: a categorized row, 8: a list row) go with that answer. Kind 7:
 * the searchable survey list shows the answers whose title holds the typed text. Kind 1: the
 * password reset's send button waits for an address; kind 4: the age step's Next waits for an age
 * above 0 (the one its click reads as a number).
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
            case 1:
                ((TextInputFragment) target).submitButton.setEnabled(text.toString().trim().length() > 0);
                break;
            case 4: {
                int age;
                try {
                    age = Integer.parseInt(text.toString());
                } catch (NumberFormatException e) {
                    age = 0;
                }
                ((AgeFragment) target).setNextEnabled(age > 0);
                break;
            }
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
            case 6:
                ((AnswerViewHolder) target).selectedAnswer.setFreeText(text.toString());
                break;
            case 7: {
                TextQuestionFragment page = (TextQuestionFragment) target;
                String typed = text.toString().trim().toLowerCase();
                List shown = new ArrayList();
                for (Object item : page.answers) {
                    String title = ((NutritionalAnswer) item).getTitle();
                    if (title != null && title.toLowerCase().contains(typed)) {
                        shown.add(item);
                    }
                }
                page.adapter.answers = shown;
                page.adapter.notifyAnswersChanged();
                break;
            }
            case 8: {
                // The watcher hears every row's field: the row whose field holds this text is the one.
                AnswerAdapter2 adapter = (AnswerAdapter2) target;
                for (Object item : adapter.boundHolders) {
                    AnswerViewHolder2 row = (AnswerViewHolder2) item;
                    if (row.freeTextInput.getText() == text) {
                        ((NutritionalAnswer) adapter.answers.get((Integer) row.itemView.getTag())).setFreeText(text.toString());
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
