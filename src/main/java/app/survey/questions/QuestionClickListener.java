package app.survey.questions;

import android.view.View;

import app.callbacks.ConfigDialogClickListener;

import com.pelrolor.nootric.R;

import e5.f_2;

import f.b_2;

/**
 * Kinds 1 and 2, set on the primary and secondary buttons, both submit. Any other kind shows the
 * question's titleMoreInfo text with an info icon.
 */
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
                // Kind 0 is set on both the info icon and the title.
                f_2 alertDialogBuilder = new f_2(fragment.requireContext());
                alertDialogBuilder.o(R.string.question_details);
                String titleMoreInfo = fragment.question.getTitleMoreInfo();
                b_2 params = (b_2) alertDialogBuilder.c;
                params.g = titleMoreInfo;
                alertDialogBuilder.n(android.R.string.yes, new ConfigDialogClickListener(6));
                params.c = android.R.drawable.ic_dialog_info;
                alertDialogBuilder.p();
            }
        }
    }
}
