/*
 * Builds the alert arguments for a diet week that doesn't match and passes the filled bundle, with
 * the host's activity, to NootricApplication.f. Both methods write the same keys (inner_url,
 * inner_message, type, button_text, wrong_week) plus one week key into the caller's bundle. They
 * read wrongWeek and dietId from the host DietDayFragment, so the host must be attached to an
 * activity when they run.
 */
package app.callbacks;

import android.os.Bundle;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

public final class DietErrorBundleBuilder {

    public final DietDayFragment host;
    public final APIResponses.SingleDietRespone response;
    public final Bundle bundle;

    public DietErrorBundleBuilder(DietDayFragment host, APIResponses.SingleDietRespone response, Bundle bundle) {
        this.host = host;
        this.response = response;
        this.bundle = bundle;
    }

    /**
     * Fills the bundle for a week still in progress and opens the alert with it.
     */
    public final void showWeekInProgress(int correctWeek) {
        bundle.putString("inner_url", "nootric://days");
        bundle.putString("inner_message", host.getActivity().getString(R.string.week_in_progress, correctWeek, host.wrongWeek));
        bundle.putString("type", "WEEK_IN_PROGRESS");
        bundle.putString("button_text", host.getActivity().getString(R.string.my_plan));
        bundle.putInt("wrong_week", host.wrongWeek);
        bundle.putInt("current_week", correctWeek);

        NootricApplication.f(host.getActivity(), bundle);
    }

    public final void fillWrongWeekBundle(final int correctWeek) {
        String inner_url  = "nootric://mydiet/" + host.dietId + "/week/" + correctWeek;
        bundle.putString("inner_url", inner_url);
        bundle.putString("inner_message", host.getActivity().getString(R.string.wrong_week, host.wrongWeek));
        bundle.putString("type", "WRONG_WEEK");
        bundle.putString("button_text", host.getActivity().getString(R.string.goto_right_week, correctWeek));
        bundle.putInt("wrong_week", host.wrongWeek);
        // The week is stored under correct_week here but under current_week in showWeekInProgress,
        // so readers of the bundle tell the two cases apart by type.
        bundle.putInt("correct_week", correctWeek);
        NootricApplication.f(host.getActivity(), bundle);
    }
}
