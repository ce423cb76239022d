/*
 * Presents a question's answers as a vertical list of AnswerAdapter2 rows, restores any earlier
 * selection from SurveyState, and saves it back through saveAnswers. onCreate creates the empty
 * selection, and onCreateView restores it and wires the buttons and the adapter.
 * ListQuestionClickListener calls saveAnswers from both next and pass. The adapter's own
 * selectedAnswers is a separate new list, not the fragment's selection.
 */
package app.survey.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;

import java.util.ArrayList;

import app.billing.MultiCallback;
import app.survey.QuestionFragment;
import app.survey.SurveyState;

public final class ListQuestionFragment extends QuestionFragment {
    public TextView titleView, subtitleView;

    public AppCompatButton nextButton, passButton;
    public ImageView infoIcon;
    /**
     * Makes the adapter get built only on the first onCreateView of this fragment instance.
     */
    public boolean adapterCreated;
    /**
     * Created empty in onCreate, replaced by the stored list for this question when still empty at
     * view creation, and saved under the question key by saveAnswers.
     */
    public ArrayList selectedAnswers;
    public AnswerAdapter2 adapter;
    public RecyclerView answerList;
    public NutritionalQuestion question;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        selectedAnswers = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        NutritionalQuestion question = this.question;
        View view = inflater.inflate(R.layout.fragment_question_list, container, false);
        titleView = view.findViewById(R.id.question_title);
        subtitleView = view.findViewById(R.id.question_subtitle);
        answerList = view.findViewById(R.id.question_answers_list);
        nextButton = view.findViewById(R.id.nextButton);
        passButton = view.findViewById(R.id.passButton);
        infoIcon = view.findViewById(R.id.info_icon);

        // Only an empty selection is replaced, so picks made before a view recreation are kept.
        if (selectedAnswers != null)
            if (selectedAnswers.isEmpty())
                if(SurveyState.INSTANCE.answersByKey.containsKey(question.getQuestionKey()))
                    selectedAnswers = (ArrayList) SurveyState.INSTANCE.answersByKey.get(question.getQuestionKey());

        ListQuestionClickListener onInfoClicked = new ListQuestionClickListener(this, 0);

        if(question.getTitleMoreInfo() != null && !question.getTitleMoreInfo().isEmpty() && !question.getTitleMoreInfo().equals("null")){
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.setOnClickListener(onInfoClicked);
        }
        titleView.setOnClickListener(onInfoClicked);



        titleView.setText(question.getTitle());
        subtitleView.setText(question.getSubtitle());

        nextButton.setOnClickListener(new ListQuestionClickListener(this, 1));

        passButton.setOnClickListener(new ListQuestionClickListener(this, 2));



        LinearLayoutManager lm = new LinearLayoutManager(requireContext());
        answerList.setLayoutManager(lm);

        // With an empty selection, pass replaces next when the question can be passed; otherwise
        // next is disabled. Any selection shows an enabled next and hides pass.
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

        MultiCallback selectionCallback = new MultiCallback(this,5);
        if (!adapterCreated) {
            adapterCreated = true;
            // Built only once; later view creations reattach this same adapter with its holder
            // lists.
            AnswerAdapter2 answerAdapter2 = new AnswerAdapter2();
            answerAdapter2.question = question;

            // Null answers become an empty list, so getItemCount and binding always have a list to
            // read.
            if(question.getAnswers() != null)
                answerAdapter2.answers = question.getAnswers();
            else
                answerAdapter2.answers = new ArrayList();


            // Both lists must be non-null, since onBindViewHolder uses them without a check.
            answerAdapter2.boundHolders = new ArrayList();
            answerAdapter2.selectedAnswers = new ArrayList();


            answerAdapter2.multiAnswer = question.getMultiAnswer();

            answerAdapter2.selectionCallback = selectionCallback;
            adapter = answerAdapter2;

        }

        // Set on every view creation, reusing the existing adapter when there is one.
        answerList.setAdapter(adapter);

        return view;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && SurveyState.INSTANCE.isLastPage())
            nextButton.setText(getString(R.string.finish));
    }

    @Override
    public void onAnswerAccepted() {
        DisplayUtils.hideKeyboard(getActivity());
    }

    /**
     * Flags each question answer whose key equals a selected answer's key; for example, selections
     * with keys a and c over answers a, b and c flag a and c. It then navigates and stores the
     * selection. Navigation is skipped only when nothing is selected and the question cannot be
     * passed.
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
        SurveyState.INSTANCE.answersByKey.put(question.getQuestionKey(), selectedAnswers);

        // Shows loading when goToNextQuestion returns false; res defaults to true when navigation
        // was skipped.
        if(!res)
            SurveyState.INSTANCE.showLoading();
    }

}
