/*
 * Receives the nutritional form from the server, stores it in the shared SurveyState, and posts
 * its start and end texts and redirect URL for the screens to observe. It then turns the form's
 * questions into pager fragments. The TaskCallback is told done twice, first with an empty list as
 * the form arrives and then with the built fragments. A failure while building goes to the
 * callback's error method instead.
 */
package app.survey;

import androidx.lifecycle.MutableLiveData;

import app.callbacks.TaskCallback;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;

import java.util.ArrayList;

public final class FormLoadCallback extends ArgumentCallback {
    public final SurveyState state;
    public final TaskCallback callback;

    public FormLoadCallback(SurveyState state, TaskCallback callback) {
        super();
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void done(Object obj) {
        // A form that arrives after its screen closed is dropped; a new screen loads it again.
        if (state.activity == null) {
            return;
        }
        APIResponses.NutritionalForm form = (APIResponses.NutritionalForm) obj;
        SurveyState st = SurveyState.INSTANCE;
        // The form goes into SurveyState.INSTANCE, where SubmitClickListener later reads the form
        // id, while the state passed in receives the flags and the question list.
        st.form = form;

        MutableLiveData finalButton = st.finalScreenButton;
        MutableLiveData finalText = st.finalScreenText;
        MutableLiveData initialButton = st.initialScreenButton;
        MutableLiveData initialText = st.initialScreenText;

        // texts missing from the form fall back to the app's own strings
        String s;
        if ((s = form.initial_screen_text) != null) {
            initialText.postValue(s);
        } else {
            initialText.postValue(state.activity.getString(R.string.form_ready_text));
        }
        if ((s = form.initial_screen_button) != null) {
            initialButton.postValue(s);
        } else {
            initialButton.postValue(state.activity.getString(R.string.form_ready_button));
        }
        if ((s = form.final_screen_text) != null) {
            finalText.postValue(s);
        } else {
            finalText.postValue(state.activity.getString(R.string.form_end_text));
        }
        if ((s = form.final_screen_button) != null) {
            finalButton.postValue(s);
        } else {
            finalButton.postValue(state.activity.getString(R.string.form_end_button));
        }
        st.finalRedirectUrl.postValue(form.final_redirect_url);

        // setValue, unlike the postValue calls around it, delivers at once and must run on the
        // main thread, so done has to be called there.
        state.submitting.setValue(Boolean.TRUE);

        this.callback.done(new ArrayList<>());
        state.formLoaded.postValue(Boolean.TRUE);

        try {
            ArrayList<QuestionFragment> questionsFragments = new ArrayList<>();
            // A question of an unknown answer type yields null from createQuestionFragment and is
            // left out, so the fragment list can be shorter than form.questions.
            for (NutritionalQuestion question : form.questions) {
                QuestionFragment fr = SurveyState.createQuestionFragment(question);
                if (fr != null) {
                    questionsFragments.add(fr);
                }
            }
            state.questions = questionsFragments;
            this.callback.done(questionsFragments);
        } catch (Exception e) {
            // The empty done call and formLoaded have already gone out by now, so a failure here
            // follows them.
            this.callback.error(e.getMessage(), e);
        }
    }

    @Override
    public final void error(String s, Throwable e) {
        callback.error(s, e);
    }
}
