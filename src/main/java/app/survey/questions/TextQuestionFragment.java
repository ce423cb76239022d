/*
 * Presents a question answered by typing into a text field above a vertical list of answer rows,
 * restoring any earlier selection from SurveyState and saving it back through saveAnswers.
 * onCreateView wires the field's end icon, text watcher and editor action, the info dialog, the
 * next and pass buttons, and a fresh AnswerAdapter2. TextQuestionClickListener reads inputField,
 * adapter, answers and question from this fragment. The question field must be set before the view
 * is created.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import app.billing.MultiCallback;
import app.recipes.ui.AnswerTextWatcher;
import app.recipes.ui.EditorActionListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.survey.QuestionFragment;
import app.survey.SurveyState;

public final class TextQuestionFragment extends QuestionFragment {

    public ArrayList selectedAnswers;

    public NutritionalQuestion question;

    public RecyclerView answerList;

    public TextView titleView, subtitleView;

    public TextInputEditText inputField;

    public TextInputLayout inputLayout;

    public AppCompatButton nextButton,passButton;

    public ImageView infoIcon;

    public AnswerAdapter2 adapter;

    /**
     * The list that the end-icon click puts back into the adapter.
     */
    public List answers;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        selectedAnswers = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        List answers = this.answers;
        NutritionalQuestion question = this.question;

        View view = inflater.inflate(R.layout.fragment_question_text, container, false);

        // The stored selection for this question key is taken only while the current one is empty.
        if (selectedAnswers != null)
            if (selectedAnswers.isEmpty())
                if(SurveyState.INSTANCE.answersByKey.containsKey(question.getQuestionKey()))
                    selectedAnswers = (ArrayList) SurveyState.INSTANCE.answersByKey.get(question.getQuestionKey());

        if(answers != null)
            answers = new ArrayList(answers);
        else
            answers = new ArrayList();

        titleView = view.findViewById(R.id.question_title);
        subtitleView = view.findViewById(R.id.question_subtitle);
        answerList = view.findViewById(R.id.answer_list);

        inputField = view.findViewById(R.id.text_field);
        inputLayout = view.findViewById(R.id.text_field_layout);
        nextButton = view.findViewById(R.id.nextButton);
        passButton = view.findViewById(R.id.passButton);
        infoIcon = view.findViewById(R.id.info_icon);

        // The input layout's end icon clears the field and restores the adapter's rows.
        inputLayout.setEndIconOnClickListener(new TextQuestionClickListener(this, 0));

        TextQuestionClickListener onInfoClicked = new TextQuestionClickListener(this, 1);

        if(question.getTitleMoreInfo() != null && !question.getTitleMoreInfo().isEmpty() && !question.getTitleMoreInfo().equals("null")){
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.setOnClickListener(onInfoClicked);
        }

        titleView.setOnClickListener(onInfoClicked);
        titleView.setText(question.getTitle());
        subtitleView.setText(question.getSubtitle());

        // With no selection, a passable question shows pass in place of next; otherwise next is
        // disabled. With a selection, only an enabled next is shown.
        if(selectedAnswers.isEmpty()){
            if(question.getCanPass()) {
                nextButton.setVisibility(View.INVISIBLE);
                passButton.setVisibility(View.VISIBLE);
            }
            else
                nextButton.setEnabled(false);
        }
        else{
            passButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        }

        nextButton.setOnClickListener(new TextQuestionClickListener(this, 2));

        passButton.setOnClickListener(new TextQuestionClickListener(this, 3));

        // Both listeners are handed this fragment, whose public fields give them the input, the
        // adapter and the question.
        inputField.addTextChangedListener(new AnswerTextWatcher(this, 7));
        inputField.setOnEditorActionListener(new EditorActionListener(this, 1));



        // Its orientation, vertical by default, also sets the direction of the divider added
        // below.
        final LinearLayoutManager lm = (LinearLayoutManager)(new LinearLayoutManager(requireContext()));
        answerList.setLayoutManager((RecyclerView.LayoutManager) lm);


        final MultiCallback selectionListener = new MultiCallback(this, 4);

            // There is no created-once flag here: a new adapter with empty holder and selection
            // lists is built on every view creation, replacing the previous one.
            AnswerAdapter2 answerAdapter2 = new AnswerAdapter2();
                answerAdapter2.question = question;

                // Null answers become an empty list, so the adapter always has rows to count.
                if(question.getAnswers() != null)
                    answerAdapter2.answers = question.getAnswers();
                else
                    answerAdapter2.answers = new ArrayList();


            answerAdapter2.boundHolders = new ArrayList();
            answerAdapter2.selectedAnswers = new ArrayList();

            answerAdapter2.multiAnswer = question.getMultiAnswer();
            answerAdapter2.selectionCallback = selectionListener;

            adapter = answerAdapter2;

        // The divider goes onto the freshly inflated recycler, so one decoration is added per
        // view.
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(answerList.getContext(), lm.getOrientation());
        answerList.addItemDecoration(dividerItemDecoration);

        answerList.setAdapter(adapter);
        return view;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);


        // On the last page, next reads finish; nextButton must already exist, so the view has to
        // have been created.
        if (visible && SurveyState.INSTANCE.isLastPage()) {
            nextButton.setText(getString(R.string.finish));
        }
    }

    @Override
    public void onAnswerAccepted() {
        DisplayUtils.hideKeyboard(getActivity());
    }

    /**
     * Flags every question answer whose key matches a selected answer, then advances. With nothing
     * selected, a passable question advances directly. A required question neither advances nor
     * shows loading, but the empty list is still stored.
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
        // Saved under the question key on every call, so onCreateView can restore it.
        SurveyState.INSTANCE.answersByKey.put(question.getQuestionKey(), selectedAnswers);

        if(!res)
            SurveyState.INSTANCE.showLoading();
    }
}
