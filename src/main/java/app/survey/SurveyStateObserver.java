/*
 * Observer whose id selects what it does with a survey LiveData value. With any id other than 0 to
 * 3 it is the readiness observer: its owner is a TaskCallback whose target is the survey activity.
 * A TRUE value then shows the start screen and registers one observer per screen text plus a
 * RedirectUrlObserver. Ids 0 to 3 are those text observers. Their owner is the readiness observer,
 * so they reach the activity through it and its TaskCallback.
 */
package app.survey;

import androidx.lifecycle.Observer;

import app.callbacks.TaskCallback;

import com.pelrolor.nootric.surveys.SurveyActivity;

public final class SurveyStateObserver implements Observer {
    public final int id;
    public final Object owner;

    public SurveyStateObserver(Object owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.id) {
            case 0:
                // Only the start text is made visible when set; the other texts only change what
                // their views say.
                String str = (String) obj;
                ((SurveyActivity)((TaskCallback) ((SurveyStateObserver) this.owner).owner).target).initialText.setText(str);
                ((SurveyActivity)((TaskCallback) ((SurveyStateObserver) this.owner).owner).target).initialText.setVisibility(0);
                return;
            case 1:
                ((SurveyActivity)((TaskCallback) ((SurveyStateObserver) this.owner).owner).target).startButton.setText((String) obj);
                return;
            case 2:
                ((SurveyActivity)((TaskCallback) ((SurveyStateObserver) this.owner).owner).target).finalText.setText((String) obj);
                return;
            case 3:
                ((SurveyActivity)((TaskCallback) ((SurveyStateObserver) this.owner).owner).target).finishButton.setText((String) obj);
                return;
            default:
                Boolean ready = (Boolean) obj;
                TaskCallback callback = (TaskCallback) this.owner;
                // A null or FALSE value leaves the screens as they are.
                if (ready != null && ready) {
                    SurveyActivity activity = (SurveyActivity) callback.target;
                    activity.initialScreen.setVisibility(0);
                    activity.loadingView.setVisibility(4);
                    activity.finalScreen.setVisibility(4);

                    SurveyState state = SurveyState.INSTANCE;
                    // With the activity as lifecycle owner, these observers follow its lifecycle,
                    // and texts already posted by FormLoadCallback are delivered once the activity
                    // is active.
                    state.initialScreenText.observe(activity, new SurveyStateObserver(this, 0));
                    state.initialScreenButton.observe(activity, new SurveyStateObserver(this, 1));
                    state.finalScreenText.observe(activity, new SurveyStateObserver(this, 2));
                    state.finalScreenButton.observe(activity, new SurveyStateObserver(this, 3));
                    state.finalRedirectUrl.observe(activity, new RedirectUrlObserver());
                }
                return;
        }
    }
}
