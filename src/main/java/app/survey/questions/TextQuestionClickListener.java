/*
 * Handles the clicks of a text question. Action 0 is the input's end icon: it hides the keyboard,
 * empties and unfocuses the field, and puts fragment.answers back into the adapter. Action 1 shows
 * the more-info dialog, and 2 or any other value saves through saveAnswers.
 */
package app.survey.questions;

import android.view.View;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.R;

import app.alerts.DialogParams;
import app.callbacks.ConfigDialogClickListener;
import dialogs.AlertDialogBuilder;

public final class TextQuestionClickListener implements View.OnClickListener {
    public final int actionType;
    public final TextQuestionFragment fragment;

    public TextQuestionClickListener(TextQuestionFragment paramQuestionFragment, int paramInt)
    {
        actionType = paramInt;
        fragment = paramQuestionFragment;
    }

    @Override
    public void onClick(View paramView)
    {
        switch (actionType)
        {
            case 0:
                DisplayUtils.hideKeyboard(fragment.getActivity());
                fragment.inputField.setText("");
                fragment.inputField.clearFocus();
                // Replacing the adapter's list and calling notifyDataSetChanged redraws every row
                // against the fragment's answers.
                fragment.adapter.answers = fragment.answers;
                fragment.adapter.notifyDataSetChanged();
                break;
            case 1:
                AlertDialogBuilder builder1 = new AlertDialogBuilder(fragment.requireContext());

                builder1.setTitle(R.string.about_app);
                // The more-info text and an info icon go into the builder's params before the
                // dialog is shown.
                DialogParams params1 = (DialogParams) builder1.params;
                params1.message = fragment.question.getTitleMoreInfo();

                builder1.setPositiveButton(android.R.string.yes, new ConfigDialogClickListener(6));

                // Set the Icon for the Dialog
                params1.iconId = android.R.drawable.ic_dialog_info;
                builder1.show();
                break;
            case 2:
                fragment.saveAnswers();
                break;

            default:
                fragment.saveAnswers();
                break;

        }
    }
}
