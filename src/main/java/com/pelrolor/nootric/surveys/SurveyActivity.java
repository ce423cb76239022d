package com.pelrolor.nootric.surveys;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;

import app.callbacks.ClickDispatcher;
import app.callbacks.TaskCallback;
import app.survey.FormEndObserver;
import app.survey.FormLoadCallback;
import app.survey.QuestionPagerAdapter;
import app.survey.SurveyState;
import base.BranchCallback;
import prefs.Prefs;

/**
 * The nutritional form (deep link nutritional_form?form_id=). It loads the form whose id the link
 * stored; the start screen's button (TaskCallback 22, IndexedClickListener 4) shows the question
 * pages, the last answer brings the end screen (FormEndObserver), whose button sends the answers.
 */
public class SurveyActivity extends BranchCallback {
    public View headerView, initialScreen, loadingView, finalScreen, pagerContainer, errorView, retryView;
    public TextView initialText, finalText;
    public Button startButton, submitButton, finishButton;
    public StepProgressBar progressBar, progressView;
    public ViewPager viewPager, pager;
    public String formId;

    /** The header's progress: one step per question page. */
    public static class StepProgressBar extends ProgressBar {
        public StepProgressBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setStep(int step) {
            setProgress(step);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        headerView = findViewById(R.id.survey_header);
        findViewById(R.id.survey_back).setOnClickListener(new ClickDispatcher(this, 26));
        progressBar = progressView = findViewById(R.id.survey_progress);
        initialScreen = findViewById(R.id.survey_initial_screen);
        initialText = findViewById(R.id.survey_initial_text);
        startButton = submitButton = findViewById(R.id.survey_start);
        pagerContainer = findViewById(R.id.survey_pager_container);
        viewPager = pager = findViewById(R.id.survey_pager);
        finalScreen = findViewById(R.id.survey_final_screen);
        finalText = findViewById(R.id.survey_final_text);
        finishButton = findViewById(R.id.survey_finish);
        loadingView = findViewById(R.id.survey_loading);
        errorView = retryView = findViewById(R.id.survey_error);

        // The state outlives the screen: a new run starts with no answers and the form not ended.
        SurveyState state = SurveyState.INSTANCE;
        state.loading.setValue(Boolean.FALSE);
        state.answersByKey.clear();
        state.answeredIndexes.clear();
        SurveyState.answeredQuestions.clear();
        state.activity = this;
        state.viewPager = viewPager;
        viewPager.setAdapter(new QuestionPagerAdapter(this, getSupportFragmentManager()));
        state.loading.observe(this, new FormEndObserver(this, PreferenceManager.getDefaultSharedPreferences(this)));

        formId = Prefs.getString("nutritionalFormId", null);
        APIHelper.getInstance().getNutritionalForm(formId, new FormLoadCallback(state, new TaskCallback(this, 22)));
    }

    /** The pager shows the form's question pages, and the progress bar counts them. */
    public void refreshNavigation() {
        QuestionPagerAdapter adapter = (QuestionPagerAdapter) viewPager.getAdapter();
        if (adapter.fragments.isEmpty() && SurveyState.INSTANCE.questions != null) {
            adapter.fragments.addAll(SurveyState.INSTANCE.questions);
            adapter.notifyDataSetChanged();
        }
        progressBar.setMax(adapter.getCount());
    }

    @Override
    protected void onDestroy() {
        SurveyState state = SurveyState.INSTANCE;
        if (state.activity == this) {
            state.activity = null;
            state.viewPager = null;
        }
        super.onDestroy();
    }
}
