/*
 * Decides, from the user's record for one base diet, whether the diet page shows the diet itself
 * or the week-in-progress view, and keeps the current-diet prefs in step. A done or
 * not-in-progress record removes current_diet_base_id and shows the presenter's stored diet
 * response. An in-progress record stores the base id and week number this callback was built with.
 * A 404 means the record is gone, so it requests the user's last week on this diet and lets
 * NextWeekCallback pick the view.
 */
package app.diet;

import android.widget.Toast;

import prefs.Prefs;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.NootricAPIException;

import app.callbacks.DietDayFragment;
import app.callbacks.DietErrorBundleBuilder;

public final class PersonalDietCallback extends ArgumentCallback<APIResponses.PersonalDietResponse> {
    public final Integer baseDietId;
    public final Integer weekNumber;
    public final DietErrorBundleBuilder presenter;
    public final Integer userId;

    public PersonalDietCallback(Integer baseDietId, Integer weekNumber, DietErrorBundleBuilder presenter, Integer userId) {
        this.baseDietId = baseDietId;
        this.weekNumber = weekNumber;
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void done(APIResponses.PersonalDietResponse personalDietResponse) {
        APIResponses.SingleDietRespone diet = this.presenter.response;

        DietDayFragment fragment = this.presenter.host;

        if (personalDietResponse.done != null) {
            // done diet
            Prefs.remove("current_diet_base_id");

            fragment.showDiet(diet);
            return;
        }

        // A null in_progress counts as not in progress and falls through to the plain diet view
        // below.
        if (personalDietResponse.in_progress != null && personalDietResponse.in_progress == 1) {
            Prefs.putInt(this.baseDietId, "current_diet_base_id");

            Prefs.putInt(this.weekNumber, "current_diet_week_number");

            this.presenter.showWeekInProgress(personalDietResponse.week_number);
            return;
        }

        Prefs.remove("current_diet_base_id");

        fragment.showDiet(diet);
    }

    @Override
    public void error(String msg, Throwable t) {
        super.error(msg, t);
        if (t instanceof NootricAPIException) {
            NootricAPIException ex = (NootricAPIException) t;

            if (ex.getErrorCode() == 404) {
                // this diet isn't available anymore
                Prefs.remove("current_diet_base_id");
                APIHelper instance = APIHelper.getInstance();
                NextWeekCallback nextWeekCallback = new NextWeekCallback(this);
                instance.getUserLastWeekDetails(this.userId, this.baseDietId, nextWeekCallback);
                return;
            }

            // Non-404 API errors show a short failure toast; other throwables only reach the base
            // error handler.
            Toast.makeText(this.presenter.host.getActivity(), R.string.alert_question_fail, 0).show();
        }
    }
}
