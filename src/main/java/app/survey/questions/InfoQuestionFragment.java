/*
 * Shows a question that has only a title, a subtitle and optional more-info text, with next and
 * pass buttons that both advance through InfoQuestionClickListener. Like the other question
 * fragments, it starts with an empty selection, takes the stored one for this question key from
 * SurveyState while still empty, and needs the question field set before onCreateView. Unlike
 * them, it never changes the visibility or enabled state of its buttons.
 */
package app.survey.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;

import java.util.ArrayList;

import app.survey.QuestionFragment;
import app.survey.SurveyState;

public final class InfoQuestionFragment extends QuestionFragment {
    public NutritionalQuestion question;

    public TextView titleView, subtitleView;

    public AppCompatButton nextButton, passButton;

    public boolean initialized;

    public ImageView infoIcon;

    public ArrayList selectedAnswers;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        selectedAnswers = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        NutritionalQuestion question = this.question;
        View v = inflater.inflate(R.layout.fragment_question_info, container, false);
        titleView = (TextView) v.findViewById(R.id.question_title);
        subtitleView = (TextView) v.findViewById(R.id.question_subtitle);

        nextButton = v.findViewById(R.id.nextButton);
        passButton = v.findViewById(R.id.passButton);
        infoIcon = v.findViewById(R.id.info_icon);

        // Restored only while empty; this is the list the buttons store back under the question
        // key.
        if (selectedAnswers != null)
            if (selectedAnswers.isEmpty())
                if(SurveyState.INSTANCE.answersByKey.containsKey(question.getQuestionKey()))
                    selectedAnswers = (ArrayList) SurveyState.INSTANCE.answersByKey.get(question.getQuestionKey());

        InfoQuestionClickListener onInfoClicked = new InfoQuestionClickListener(this, 0);

        // The icon appears only for non-empty more-info text that is not the string "null"; the
        // title is clickable either way.
        if(question.getTitleMoreInfo() != null && !question.getTitleMoreInfo().isEmpty() && !"null".equals(question.getTitleMoreInfo())){
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.setOnClickListener(onInfoClicked);
        }
        titleView.setOnClickListener(onInfoClicked);

        titleView.setText(question.getTitle());
        subtitleView.setText(question.getSubtitle());

        nextButton.setOnClickListener(new InfoQuestionClickListener(this, 1));

        passButton.setOnClickListener(new InfoQuestionClickListener(this, 2));

        if (!initialized) {
            initialized = true;
        }
        return v;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // On the last page, next is relabelled as finish; nextButton must exist, so this relies on
        // the view having been created.
        if (visible && SurveyState.INSTANCE.isLastPage()) {
            nextButton.setText(getString(R.string.finish));
        }
    }

    @Override
    public void onAnswerAccepted() {
        DisplayUtils.hideKeyboard(getActivity());
    }
}
