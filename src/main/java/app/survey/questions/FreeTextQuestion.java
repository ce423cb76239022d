/*
 * Shows a question answered with free text and stores that text on the question's first answer.
 * onCreateView fills the page from question and that answer, then calls afterTextChanged once by
 * hand so the buttons match the restored text before any edit. Each edit runs afterTextChanged
 * again, which switches between next and pass. onClick writes the trimmed text back, marks the
 * answer selected only when the text is not blank, and asks QuestionFragment to advance.
 */
package app.survey.questions;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;

import app.survey.QuestionFragment;
import app.survey.SurveyState;

/**
 * Question page where the user writes the answer. The text goes with the question's first answer,
 * sent selected while the text is not blank. As on the other pages, a blank answer to a question
 * that cannot be passed keeps next disabled.
 */
public final class FreeTextQuestion extends QuestionFragment implements View.OnClickListener, TextWatcher {
    public NutritionalQuestion question;
    public TextView titleView, subtitleView;
    public TextInputEditText inputField;
    public AppCompatButton nextButton, passButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_text, container, false);
        titleView = view.findViewById(R.id.question_title);
        subtitleView = view.findViewById(R.id.question_subtitle);
        inputField = view.findViewById(R.id.text_field);
        nextButton = view.findViewById(R.id.nextButton);
        passButton = view.findViewById(R.id.passButton);

        // Needs question set and holding at least one answer; get(0) throws on an empty answer
        // list. Restoring getFreeText brings back the typed text when the view is recreated.
        NutritionalAnswer answer = question.getAnswers().get(0);
        titleView.setText(question.getTitle());
        subtitleView.setText(question.getSubtitle());
        inputField.setHint(answer.getFreeTextPlaceHolder());
        inputField.setText(answer.getFreeText());
        inputField.addTextChangedListener(this);
        nextButton.setOnClickListener(this);
        passButton.setOnClickListener(this);
        // setText above ran before the watcher was added, so this call is what sets the first
        // button state.
        afterTextChanged(inputField.getText());
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Whitespace counts as blank: "  " trims to empty and is treated as no answer.
        if (text.toString().trim().isEmpty()) {
            if (question.getCanPass()) {
                nextButton.setVisibility(View.INVISIBLE);
                passButton.setVisibility(View.VISIBLE);
            } else {
                // A required question keeps next shown but disabled. Its pass button keeps
                // whatever visibility it already had.
                nextButton.setEnabled(false);
            }
        } else {
            passButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onAnswerAccepted() {
        DisplayUtils.hideKeyboard(getActivity());
    }

    /** Next and pass: keeps the text on the answer and moves on unless a required text is blank. */
    @Override
    public void onClick(View view) {
        NutritionalAnswer answer = question.getAnswers().get(0);
        String text = inputField.getText().toString().trim();
        // Written before the check, so a blank answer, even on a required question, still replaces
        // any older text on the answer.
        answer.setFreeText(text);
        answer.setSelected(!text.isEmpty());
        // Starts true, so a blank required answer, which skips goToNextQuestion, does not show
        // loading. Only a false result from goToNextQuestion leads to showLoading.
        Boolean moved = Boolean.TRUE;
        if (!text.isEmpty() || question.getCanPass()) {
            moved = goToNextQuestion(question);
        }
        if (!moved) {
            SurveyState.INSTANCE.showLoading();
        }
    }
}
