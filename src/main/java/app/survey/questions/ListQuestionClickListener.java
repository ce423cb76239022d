/*
 * Routes clicks for a list question. Action 0 shows the more-info text in a dialog, while 1 and
 * any other value call the fragment's saveAnswers, so next and pass behave alike.
 */
package app.survey.questions;

import android.view.View;

import com.pelrolor.nootric.R;

import app.alerts.DialogParams;
import app.callbacks.ConfigDialogClickListener;
import dialogs.AlertDialogBuilder;

public final class ListQuestionClickListener implements View.OnClickListener {
    public final int actionType;
    public final ListQuestionFragment fragment;

    public ListQuestionClickListener(ListQuestionFragment paramQuestionFragment1, int paramInt)
    {
        actionType = paramInt;
        fragment = paramQuestionFragment1;
    }
    @Override
    public void onClick(View paramView)
    {
        switch (actionType)
        {
            case 0:
                AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());

                builder.setTitle(R.string.about_app);
                // The message and icon are set on the builder's params, then the dialog is shown
                // with a yes button.
                DialogParams params = (DialogParams) builder.params;
                params.message = fragment.question.getTitleMoreInfo();

                builder.setPositiveButton(android.R.string.yes, new ConfigDialogClickListener(6));

                // Set the Icon for the Dialog
                params.iconId = android.R.drawable.ic_dialog_info;
                builder.show();

                break;

            case 1:
                fragment.saveAnswers();
                break;

            default:
                fragment.saveAnswers();
                break;

        }
    }
}
