/*
 * Shows one survey question whose answers are grouped under category headers, lets the user pick
 * answers, and stores the choice in SurveyState. onCreateView restores earlier answers for the
 * question key, builds the grouped list, and sets the buttons according to whether anything is
 * selected. It also creates the AnswerAdapter, but only once per fragment instance. submitAnswers
 * marks the picked answers on the question, asks QuestionFragment to move on, and saves the list
 * under the question key. The question field must be set before the view is created.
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

import app.billing.MultiCallback;
import app.survey.SurveyState;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;

import java.util.ArrayList;

public final class CategorizedQuestionFragment extends app.survey.QuestionFragment {
    public NutritionalQuestion question;
    public ArrayList selectedAnswers;
    public TextView titleView;
    public TextView subtitleView;
    public RecyclerView recyclerView;
    public AppCompatButton primaryButton;
    public AppCompatButton secondaryButton;
    public AnswerAdapter adapter;
    public ImageView infoButton;

    /**
     * Guards adapter creation, so a recreated view reuses the same adapter and keeps its
     * selections.
     */
    public boolean adapterCreated;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty; onCreateView may replace it with the list saved in SurveyState.
        selectedAnswers = new ArrayList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NutritionalQuestion question = this.question;

        View view = inflater.inflate(R.layout.layout_question, container, false);
        titleView = view.findViewById(R.id.title);
        subtitleView = view.findViewById(R.id.subtitle);
        recyclerView = view.findViewById(R.id.recyclerView);
        primaryButton = view.findViewById(R.id.primary_btn);
        secondaryButton = view.findViewById(R.id.secondary_btn);
        infoButton = view.findViewById(R.id.img_info);

        // Only an empty list is replaced, and it is replaced by the stored list object itself, so
        // later changes to it also change the saved entry.
        if (selectedAnswers != null && selectedAnswers.isEmpty() && SurveyState.INSTANCE.answersByKey.containsKey(question.getQuestionKey())) {
            selectedAnswers = (ArrayList) SurveyState.INSTANCE.answersByKey.get(question.getQuestionKey());
        }

        // Kind 0 opens the more-info dialog. The title always gets it; the info icon gets it only
        // when the more-info text is non-empty and is not the string "null".
        QuestionClickListener clickListener = new QuestionClickListener(this, 0);
        if (question.getTitleMoreInfo() != null && !question.getTitleMoreInfo().isEmpty() && !question.getTitleMoreInfo().equals("null")) {
            infoButton.setVisibility(View.VISIBLE);
            infoButton.setOnClickListener(clickListener);
        }
        titleView.setOnClickListener(clickListener);
        //populate views
        titleView.setText(question.getTitle());
        subtitleView.setText(question.getSubtitle());

        //setup submit button
        primaryButton.setOnClickListener(new QuestionClickListener(this, 1));
        secondaryButton.setOnClickListener(new QuestionClickListener(this, 2));

        //setup recyclerView view and its adapter
        requireContext();
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        //group answers for special categories rendering
        ArrayList categoryKeys = new ArrayList();
        ArrayList categoryList = new ArrayList();
        ArrayList groupedQuestions = new ArrayList();

        // Each category key is collected once, in first-seen order, and that order sets the order
        // of the groups.
        for (NutritionalAnswer item : question.getAnswers()) {
            String key = item.getCategoryKey();
            if (!categoryKeys.contains(key)) {
                categoryKeys.add(key);
            }
        }

        for (Object next1 : categoryKeys) {
            String key = (String) next1;
            // categoryList is reused for every key and cleared first, so each pass adds only its
            // own header and answers.
            categoryList.clear();
            // Each group starts with a synthetic header entry that holds only an empty text and
            // the key; the adapter renders untitled entries as category headers. For example,
            // answers a(heart), b(brain), c(heart) become [heart header, a, c, brain header, b].
            NutritionalAnswer category = new NutritionalAnswer();
            category.setText("");
            category.setCategoryKey(key);
            categoryList.add(category);
            ArrayList groupedSubQuestions = new ArrayList();

            for (NutritionalAnswer item1 : question.getAnswers()) {
                if (item1.getCategoryKey().equals(key)) {
                    groupedSubQuestions.add(item1);
                }
            }
            categoryList.addAll(groupedSubQuestions);
            groupedQuestions.addAll(categoryList);
        }

        //setup submit button visibility based on if there is any answer selected
        if (selectedAnswers.isEmpty()) {
            // With nothing selected, a question that can be skipped shows the secondary button
            // instead, while a required one keeps the primary button visible but disabled.
            if (question.getCanPass()) {
                primaryButton.setVisibility(View.INVISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
            } else {
                primaryButton.setEnabled(false);
            }
        } else {
            secondaryButton.setVisibility(View.INVISIBLE);
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setEnabled(true);
        }

        // Given to the adapter as its selection listener, which receives selectedAnswers after
        // every tap.
        MultiCallback updateSubmitButtonState = new MultiCallback(this, 2);

        //don't create a new adapter if one was already created
        if (!this.adapterCreated) {
            this.adapterCreated = true;

            adapter = new AnswerAdapter();
            adapter.answers = groupedQuestions;
            adapter.multiSelect = question.getMultiAnswer();
            adapter.holders = new ArrayList();

            // The adapter gets the fragment's list only when that list holds restored answers;
            // otherwise the adapter starts with its own empty list.
            adapter.selectedAnswers = new ArrayList();
            adapter.selectionListener = updateSubmitButtonState;

            if (selectedAnswers != null && !selectedAnswers.isEmpty()) {
                adapter.selectedAnswers = selectedAnswers;
            }

            // A null maximum means the adapter applies no selection limit.
            adapter.maxSelections = question.getMaxAnswers();
        }

        recyclerView.setAdapter(adapter);
        return view;
    }


    @Override
    public final void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // On the last page the button states are checked again and the primary button is
            // relabelled to ask for recommendations; other pages keep their current state.
            if (SurveyState.INSTANCE.isLastPage()) {
                if (selectedAnswers.isEmpty() && question.getCanPass()) {
                    primaryButton.setVisibility(View.INVISIBLE);
                    secondaryButton.setVisibility(View.VISIBLE);
                } else if (selectedAnswers.isEmpty()) {
                    primaryButton.setEnabled(false);
                }
                if (SurveyState.INSTANCE.isLastPage()) {
                    primaryButton.setText(this.getString(R.string.tqmc_get_recommendations));
                }
            }
        }
    }

    @Override
    public final void onAnswerAccepted() {
        DisplayUtils.hideKeyboard(this.getActivity());
    }

    public final void submitAnswers() {
        NutritionalQuestion question = this.question;

        Boolean canQuestion = Boolean.TRUE;
        // An empty selection on a required question only saves: canQuestion stays TRUE, so no
        // loading state is shown.
        if (this.selectedAnswers.isEmpty()) {
            if (question.getCanPass()) {
                canQuestion = app.survey.QuestionFragment.goToNextQuestion(question);
            }
        } else {
            for (Object next : this.selectedAnswers) {
                NutritionalAnswer answer = (NutritionalAnswer) next;
                // Picked answers are matched to the question's own answers by answer key, so the
                // selected flag is set on the question's objects as well as on the picked ones.
                for (NutritionalAnswer questionAnswer : question.getAnswers()) {
                    if (questionAnswer.getAnswerKey().equals(answer.getAnswerKey())) {
                        questionAnswer.setSelected(true);
                    }
                }
            }
            canQuestion = goToNextQuestion(question);
        }

        // Saved even when empty, which records a skipped question under its key.
        SurveyState.INSTANCE.answersByKey.put(question.getQuestionKey(), this.selectedAnswers);
        // A false result from goToNextQuestion switches the survey to its loading state.
        if (!canQuestion) {
            SurveyState.INSTANCE.showLoading();
        }
    }
}
