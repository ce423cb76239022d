/*
 * Finishes the survey once the server accepts the submitted form. The activity closes, then a
 * saved redirect URL is opened if there is one, or the plans screen otherwise. On failure the user
 * gets a toast and the send button back.
 */
package app.survey;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.surveys.SurveyActivity;

public final class FormSubmitCallback extends ArgumentCallback {
    public final SubmitClickListener parent;

    public FormSubmitCallback(SubmitClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void done(Object obj) {
        APIResponses.NutritionalFormResponse response = (APIResponses.NutritionalFormResponse) obj;

        NootricApplication.sessionFlag = Boolean.TRUE;

        SurveyActivity activity = this.parent.observer.activity;
        activity.finish();

        SharedPreferences preferences = this.parent.observer.preferences;
        // The URL is removed before it is handled, so it serves one completed form only; a missing
        // or empty value falls through to the plans screen.
        String redirectUrl = preferences.getString("redirectUrl", null);
        if (redirectUrl != null && !redirectUrl.isEmpty()) {
            preferences.edit().remove("redirectUrl").apply();
            NootricApplication.handleUrl(activity, redirectUrl);
        } else {
            NootricApplication.openFragmentContainer(activity, "PlansFragment", null);
        }
    }

    @Override
    public final void error(String s, Throwable e) {
        // The form stays open with its button enabled again, so the user can send it once more.
        SurveyActivity activity = this.parent.observer.activity;
        // SubmitClickListener disabled this button when it sent the form.
        activity.finishButton.setEnabled(true);
        Toast.makeText(activity, R.string.error_something_wrong, Toast.LENGTH_LONG).show();
    }
}
