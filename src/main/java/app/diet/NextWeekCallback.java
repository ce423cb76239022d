/*
 * Handles the user's last-week details requested after PersonalDietCallback gets a 404, and tells
 * the parent's presenter which week state to show. A finished week (done set), or one not in
 * progress, leads to the wrong-week bundle for the following week; an in-progress week is shown as
 * in progress.
 */
package app.diet;

import android.widget.Toast;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.NootricAPIException;

import app.callbacks.DietErrorBundleBuilder;

public final class NextWeekCallback extends ArgumentCallback<APIResponses.PersonalDietResponse> {
    public final PersonalDietCallback parent;

    public NextWeekCallback(PersonalDietCallback personalDietCallback) {
        this.parent = personalDietCallback;
    }

    @Override
    public void done(APIResponses.PersonalDietResponse personalDietResponse) {
        DietErrorBundleBuilder presenter = this.parent.presenter;

        if(personalDietResponse.done != null){
            // Example: week_number 3 with done set gives fillWrongWeekBundle(4).
            presenter.fillWrongWeekBundle(personalDietResponse.week_number + 1);
        } else {
            // in_progress is unboxed here only when it is non-null; null counts as not in progress.
            if(personalDietResponse.in_progress != null && personalDietResponse.in_progress == 1){
                presenter.showWeekInProgress(personalDietResponse.week_number);
            } else {
                // wrong week state - same as done
                presenter.fillWrongWeekBundle(personalDietResponse.week_number + 1);
            }
        }
    }

    @Override
    public void error(String msg, Throwable t) {
        DietErrorBundleBuilder presenter = this.parent.presenter;

        super.error(msg, t);
        // Show appropriate error message depending on the error code
        if (t instanceof NootricAPIException) {
            NootricAPIException ex = (NootricAPIException) t;

            if (ex.getErrorCode() == 404) {
                // With no last week found, the bundle starts from week 1.
                presenter.fillWrongWeekBundle(1);
                return;
            }

            // Any other failure, whether an API error or not, shows a short failure toast after
            // the base error handler.
            Toast.makeText(presenter.host.getActivity(), R.string.alert_question_fail, 0).show();
        } else {
            Toast.makeText(presenter.host.getActivity(), R.string.alert_question_fail, 0).show();
        }
    }
}
