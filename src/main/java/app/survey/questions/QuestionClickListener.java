/*
 * Routes clicks for a CategorizedQuestionFragment by kind, in the same way as InfoClickListener.
 * Kinds 1 and 2, which the fragment gives to its primary and secondary buttons, both submit the
 * answers. Other kinds, such as the 0 given to the title and info icon, show the question's
 * more-info text in an info dialog.
 */
package app.survey.questions;

import android.view.View;

import app.callbacks.ConfigDialogClickListener;

import com.pelrolor.nootric.R;

import dialogs.AlertDialogBuilder;

import app.alerts.DialogParams;

public final class QuestionClickListener implements View.OnClickListener {
    public final int kind;
    public final CategorizedQuestionFragment fragment;

    public QuestionClickListener(CategorizedQuestionFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                fragment.submitAnswers();
                break;
            }
            case 2: {
                fragment.submitAnswers();
                break;
            }
            default: {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragment.requireContext());
                alertDialogBuilder.setTitle(R.string.question_details);
                // The text is read when the dialog opens, not when the listener is built, so it
                // reflects the question as it is at click time.
                String titleMoreInfo = fragment.question.getTitleMoreInfo();
                DialogParams params = (DialogParams) alertDialogBuilder.params;
                params.message = titleMoreInfo;
                alertDialogBuilder.setPositiveButton(android.R.string.yes, new ConfigDialogClickListener(6));
                params.iconId = android.R.drawable.ic_dialog_info;
                alertDialogBuilder.show();
            }
        }
    }
}
