/*
 * Handles the clicks of an info-only question. Kind 0 shows the question's more-info text in a
 * dialog; every other kind moves to the next question and records the fragment's selection under
 * the question key.
 */
package app.survey.questions;

import android.view.View;

import com.pelrolor.nootric.R;

import app.alerts.DialogParams;
import app.callbacks.ConfigDialogClickListener;
import dialogs.AlertDialogBuilder;
import app.survey.SurveyState;

public final class InfoQuestionClickListener implements View.OnClickListener {
    public final int kind;
    public final InfoQuestionFragment fragment;

    public InfoQuestionClickListener(InfoQuestionFragment paramQuestionFragment1, int paramInt)
    {
        kind = paramInt;
        fragment = paramQuestionFragment1;
    }
    @Override
    public void onClick(View paramView)
    {
        switch (kind)
        {
            case 0:
                AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());

                builder.setTitle(R.string.about_app);
                // The message and info icon are written straight into the builder's params before
                // show() is called.
                DialogParams params = (DialogParams) builder.params;
                params.message = fragment.question.getTitleMoreInfo();

                builder.setPositiveButton(android.R.string.yes, new ConfigDialogClickListener(6));

                // Set the Icon for the Dialog
                params.iconId = android.R.drawable.ic_dialog_info;
                builder.show();

                break;
            case 1:
                // go to next question
                fragment.goToNextQuestion(fragment.question);
                // The result of goToNextQuestion is not checked here, and the selection is stored
                // after navigation is requested.
                SurveyState.INSTANCE.answersByKey.put(fragment.question.getQuestionKey(), fragment.selectedAnswers);
                break;
            default:
                fragment.goToNextQuestion(fragment.question);
                SurveyState.INSTANCE.answersByKey.put(fragment.question.getQuestionKey(), fragment.selectedAnswers);
                break;

        }
    }
}
