package app.survey.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.gtomato.android.ui.widget.CarouselView;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;

import java.util.ArrayList;

import app.billing.MultiCallback;
import app.survey.QuestionFragment;
import app.survey.SurveyState;
import unnamed.TaskRunnable;

/**
 * Question page that shows the answers' pictures in a carousel; a tap picks an answer as on the
 * choice page, and answers holds the picks. The centred item is kept on the question, so a
 * recreated page scrolls back to it (TaskRunnable 28).
 */
public final class ImagesCarouselQuestion extends QuestionFragment implements View.OnClickListener, CarouselView.OnItemSelectedListener {
    public NutritionalQuestion question;
    public ArrayList answers = new ArrayList();
    public TextView titleView, subtitleView;
    public AppCompatButton nextButton, passButton;
    public CarouselView carousel;
    public AllergenAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_carousel, container, false);
        titleView = view.findViewById(R.id.question_title);
        subtitleView = view.findViewById(R.id.question_subtitle);
        carousel = view.findViewById(R.id.question_carousel);
        nextButton = view.findViewById(R.id.nextButton);
        passButton = view.findViewById(R.id.passButton);

        titleView.setText(question.getTitle());
        subtitleView.setText(question.getSubtitle());
        nextButton.setOnClickListener(this);
        passButton.setOnClickListener(this);

        // Built once, so the picks survive a recreated view.
        if (adapter == null) {
            adapter = new AllergenAdapter();
            adapter.question = question;
            adapter.answers = question.getAnswers();
            adapter.multiSelect = question.getMultiAnswer();
            adapter.boundHolders = new ArrayList();
            adapter.viewHolders = new ArrayList();
            adapter.selectionListener = new MultiCallback(this, 1);
        }
        carousel.setAdapter(adapter);
        carousel.setOnItemSelectedListener(this);
        carousel.post(new TaskRunnable(this, 28));
        // The buttons start as the current picks want them.
        adapter.selectionListener.updateItems(answers);
        return view;
    }

    @Override
    public void onItemSelected(CarouselView carouselView, int position) {
        question.setSelectedIndex(position);
    }

    /** Next and pass: with nothing picked, only a question that can be passed moves on. */
    @Override
    public void onClick(View view) {
        Boolean moved = Boolean.TRUE;
        if (!answers.isEmpty() || question.getCanPass()) {
            moved = goToNextQuestion(question);
        }
        SurveyState.INSTANCE.answersByKey.put(question.getQuestionKey(), answers);
        if (!moved) {
            SurveyState.INSTANCE.showLoading();
        }
    }
}
