/*
 * Presents a question whose answers appear in a three-column grid, restores any earlier selection
 * for the question from SurveyState, and saves it back on leaving. onCreate creates an empty
 * selection list. onCreateView refills it from SurveyState.INSTANCE.answersByKey if it is still
 * empty, and saveAnswers writes it back under the question key. The question field must be set
 * before the view is created, since onCreateView dereferences it. The next and pass buttons switch
 * between two states, depending on whether anything is selected and whether the question can be
 * passed.
 */
package app.survey.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;

import java.util.ArrayList;

import app.billing.MultiCallback;
import app.survey.QuestionFragment;
import app.survey.SurveyState;

public final class ChoiceQuestionFragment extends QuestionFragment{
    public TextView titleView,subtitleView;
    public AppCompatButton nextButton,passButton;
    /**
     * Created empty in onCreate and possibly replaced by the list stored for this question in
     * SurveyState.
     */
    public ArrayList selectedAnswers;
    public NutritionalQuestion question;
    public RecyclerView answerList;
    public AllergenAdapter adapter;
    /**
     * Keeps the adapter from being rebuilt when the view is recreated for the same fragment
     * instance.
     */
    public boolean adapterCreated;
    public ImageView infoIcon;

    public ChoiceQuestionFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedAnswers = new ArrayList();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NutritionalQuestion question = this.question;
        View view = inflater.inflate(R.layout.fragment_question_select, container, false);
        titleView = view.findViewById(R.id.question_title);
        subtitleView = view.findViewById(R.id.question_subtitle);
        answerList = view.findViewById(R.id.question_item_list);
        nextButton = view.findViewById(R.id.nextButton);
        passButton = view.findViewById(R.id.passButton);
        infoIcon = view.findViewById(R.id.info_icon);

        // A stored selection is restored only while nothing is selected yet, so picks made in this
        // fragment survive a view recreation.
        if (selectedAnswers != null)
            if (selectedAnswers.isEmpty())
                if(SurveyState.INSTANCE.answersByKey.containsKey(question.getQuestionKey()))
                    selectedAnswers = (ArrayList) SurveyState.INSTANCE.answersByKey.get(question.getQuestionKey());

        InfoClickListener onInfoClicked = new InfoClickListener(this, 0);

        // The info icon shows only when the more-info text is present, non-empty and not the
        // literal string "null"; the title always gets the same listener.
        if(question.getTitleMoreInfo() != null && !question.getTitleMoreInfo().isEmpty() && !question.getTitleMoreInfo().equals("null")){
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.setOnClickListener(onInfoClicked);
        }
        titleView.setOnClickListener(onInfoClicked);



        titleView.setText(question.getTitle());
        subtitleView.setText(question.getSubtitle());

        nextButton.setOnClickListener(new InfoClickListener(this, 1));

        passButton.setOnClickListener(new InfoClickListener(this, 2));

        // With nothing selected, a passable question shows pass instead of next; otherwise next
        // stays visible but disabled. With a selection, only an enabled next is shown.
        if (selectedAnswers.isEmpty()) {
            if (question.getCanPass()) {
                nextButton.setVisibility(View.INVISIBLE);
                passButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setEnabled(false);
            }
        } else {
            passButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        }

        // A new grid layout manager is set each time the view is built, even when the adapter is
        // reused.
        GridLayoutManager lm = new GridLayoutManager(requireContext(), 3);
        answerList.setLayoutManager(lm);

        MultiCallback selectionCallback = new MultiCallback(this, 3);
        // The adapter and its holder lists are built once and then reattached on later view
        // creations, so its answers and holder lists carry over.
        if (!adapterCreated) {
            adapterCreated = true;
            adapter = new AllergenAdapter();
            adapter.multiSelect = Boolean.TRUE;
            adapter.question = question;
            adapter.answers = question.getAnswers();
            adapter.multiSelect = question.getMultiAnswer();
            adapter.boundHolders = new ArrayList<>();
            adapter.viewHolders= new ArrayList<>();
            adapter.selectionListener = selectionCallback;
        }
        answerList.setAdapter(adapter);



        return view;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);

        // On the last page the buttons go back to the empty-selection state when nothing is
        // picked, and next is relabelled as finish.
        if (visible && SurveyState.INSTANCE.isLastPage()) {

            if(selectedAnswers.isEmpty() && question.getCanPass()) {
                nextButton.setVisibility(View.INVISIBLE);
                passButton.setVisibility(View.VISIBLE);
            } else if (selectedAnswers.isEmpty()) {
                nextButton.setEnabled(false);
            }
            if(SurveyState.INSTANCE.isLastPage()){
                nextButton.setText(getString(R.string.finish));
            }
        }
    }

    @Override
    public void onAnswerAccepted() {
        DisplayUtils.hideKeyboard(getActivity());
    }
    /**
     * Marks as selected each answer of the question whose key matches a selected answer, advances,
     * and stores the selection. For example, 2 selected against 5 answers makes 10 key
     * comparisons. With nothing selected and a question that cannot be passed, goToNextQuestion is
     * not called and res stays true.
     */
    public void saveAnswers (){
        NutritionalQuestion question = this.question;
        Boolean res = true;
        if (selectedAnswers.isEmpty()) {
            if(question.getCanPass()) {
                res = goToNextQuestion(question);
            }
        }
        else{
            for(Object answerObj: selectedAnswers){
                NutritionalAnswer selectedAnswer = (NutritionalAnswer) answerObj;
                for(NutritionalAnswer answer : question.getAnswers()) {
                    if (answer.getAnswerKey().equals(selectedAnswer.getAnswerKey()) ) {
                        answer.setSelected(true);
                    }
                }
            }
            res = goToNextQuestion(question);
        }
        // Stored on every call, even when no navigation happened, so onCreateView can restore it
        // later.
        SurveyState.INSTANCE.answersByKey.put(question.getQuestionKey(), selectedAnswers);

        // A false result from goToNextQuestion shows the survey's loading state.
        if(!res)
            SurveyState.INSTANCE.showLoading();
    }
}
