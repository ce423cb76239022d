/*
 * Routes clicks for a ChoiceQuestionFragment by kind. Kinds 1 and 2 both save the fragment's
 * answers. Any other kind opens an info dialog titled question_details that shows the question's
 * titleMoreInfo text, with an info icon and a single yes button.
 */
package app.survey.questions;

import android.view.View;

import app.callbacks.ConfigDialogClickListener;

import com.pelrolor.nootric.R;

import dialogs.AlertDialogBuilder;

import app.alerts.DialogParams;

public final class InfoClickListener implements View.OnClickListener {
    public final int kind;
    public final ChoiceQuestionFragment fragment;

    public InfoClickListener(ChoiceQuestionFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                fragment.saveAnswers();
                break;
            }
            case 2: {
                fragment.saveAnswers();
                break;
            }
            default: {
                AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());
                builder.setTitle(R.string.question_details);
                // The text is read from the question when the click happens, so the dialog shows
                // whatever the question holds at that moment.
                String titleMoreInfo = fragment.question.getTitleMoreInfo();
                DialogParams params = (DialogParams) builder.params;
                params.message = titleMoreInfo;
                builder.setPositiveButton(android.R.string.yes, new ConfigDialogClickListener(6));
                params.iconId = android.R.drawable.ic_dialog_info;
                builder.show();
            }
        }
    }
}
