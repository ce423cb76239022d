/*
 * Shows the survey's final screen once the observed Boolean turns true, hiding the start and
 * loading views. It arms the finish button with a SubmitClickListener that reaches the activity
 * and preferences through this observer.
 */
package app.survey;

import android.content.SharedPreferences;

import androidx.lifecycle.Observer;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.surveys.SurveyActivity;

public final class FormEndObserver implements Observer {
    public final SurveyActivity activity;
    public final SharedPreferences preferences;

    public FormEndObserver(SurveyActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onChanged(Object obj) {
        if (((Boolean) obj)) {
            SurveyActivity activity = this.activity;
            // Visibility 4 is INVISIBLE, which keeps the views' space, while 8 on the header is
            // GONE; a false value changes nothing.
            activity.initialScreen.setVisibility(4);
            activity.initialText.setVisibility(4);
            activity.loadingView.setVisibility(4);
            activity.finalScreen.setVisibility(0);

            NootricApplication.trackScreenView("PersonalizationFormEnd", null, true);
            activity.finishButton.setOnClickListener(new SubmitClickListener(this));
            activity.headerView.setVisibility(8);
        }
    }
}
