/*
 * Sends the survey when the finish button is clicked. It builds the request from the answered
 * questions, takes the form id from the loaded form, and posts both with the user's id;
 * FormSubmitCallback handles the reply.
 */
package app.survey;

import android.view.View;

import util.UserIdProvider;

import com.pelrolor.nootric.api.APIBodies;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.surveys.SurveyActivity;

import app.diet.UserSession;

public final class SubmitClickListener implements View.OnClickListener {
    public final FormEndObserver observer;

    public SubmitClickListener(FormEndObserver obs) {
        this.observer = obs;
    }

    @Override
    public final void onClick(View view) {
        APIBodies.Survey survey = SurveyState.buildSurvey();
        SurveyState state = SurveyState.INSTANCE;
        SurveyActivity activity = observer.activity;

        // SurveyState.INSTANCE.form must already have been set by FormLoadCallback before this
        // click.
        activity.formId = state.form.getFormId();
        // With no form id nothing is sent and the button stays enabled. Otherwise the button is
        // disabled, so taps are ignored until FormSubmitCallback.error enables it again.
        if (activity.formId != null) {

            FormSubmitCallback nutritionalFormCallback = new FormSubmitCallback(this);
            APIHelper api = APIHelper.getInstance();
            api.sendNutritionalForm(UserIdProvider.getUserId(UserSession.instance), activity.formId, survey, nutritionalFormCallback);
            activity.finishButton.setEnabled(false);
        }
    }
}
