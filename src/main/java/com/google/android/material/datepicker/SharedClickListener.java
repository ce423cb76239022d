package com.google.android.material.datepicker;

import android.app.Activity;
import android.view.View;

import app.meal.TextInputFragment;
import app.recipes.ui.MealFragment;
import app.survey.questions.AnswerAdapter2;
import app.survey.questions.AnswerViewHolder2;

import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;

import ui.AuthCallback;

/**
 * The app's click handlers that share one class: kind picks what a click on the view does, and b
 * is the screen or row that it acts on.
 */
public final class SharedClickListener implements View.OnClickListener {
    public final int a;
    public final Object b;

    public SharedClickListener(Object target, int kind) {
        this.b = target;
        this.a = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 6:
            case 7:
                // "Reply later" on the unread-chat reminder, and the back arrow of the password
                // reset screen, close their screen.
                ((Activity) this.b).finish();
                return;
            case 8: {
                // Sends the reset e-mail for the typed address; AuthCallback (2) handles the answer.
                TextInputFragment fragment = (TextInputFragment) this.b;
                String email = fragment.input.getText().toString().trim();
                TextInputFragment.showError(fragment, null);
                fragment.setLoading(true);
                APIHelper.getInstance().resetPassword(email, new AuthCallback(2, this, email));
                return;
            }
            case 10:
                // The comment row of a meal's plate opens the comment screen.
                ((MealFragment) this.b).openComment(this);
                return;
            default: {
                // A list-question row: selects or deselects its answer. A single-answer question
                // keeps at most one answer selected.
                AnswerViewHolder2 holder = (AnswerViewHolder2) this.b;
                AnswerAdapter2 adapter = holder.adapter;
                NutritionalAnswer answer = (NutritionalAnswer) adapter.answers.get((Integer) holder.itemView.getTag());
                boolean select = !answer.getSelected();
                if (select && (adapter.multiAnswer == null || !adapter.multiAnswer)) {
                    for (Object item : adapter.selectedAnswers) {
                        ((NutritionalAnswer) item).setSelected(false);
                    }
                    adapter.selectedAnswers.clear();
                    for (Object item : adapter.boundHolders) {
                        ((AnswerViewHolder2) item).checkBox.setChecked(false);
                    }
                }
                answer.setSelected(select);
                holder.checkBox.setChecked(select);
                if (select) {
                    adapter.selectedAnswers.add(answer);
                } else {
                    adapter.selectedAnswers.remove(answer);
                }
                // The free-text field shows while an answer that has one is selected.
                String freeTextType = answer.getFreeTextType();
                boolean hasFreeText = freeTextType != null && !freeTextType.isEmpty() && !freeTextType.equals("none");
                holder.freeTextInput.setVisibility(select && hasFreeText ? View.VISIBLE : View.GONE);
                adapter.selectionCallback.updateItems(adapter.selectedAnswers);
                return;
            }
        }
    }
}
