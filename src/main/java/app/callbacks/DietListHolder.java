package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

/**
 * The week loaded for a DietDayFragment and its view. The answer goes through the custom-diet week
 * check (ActionClickListener 0), which shows the diet or the wrong-week alert.
 */
public final class DietListHolder extends ArgumentCallback<APIResponses.SingleDietRespone> {
    public final DietDayFragment fragment;
    public final View rootView;

    public DietListHolder(DietDayFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void done(APIResponses.SingleDietRespone response) {
        if (fragment.canApplyChanges()) {
            new ActionClickListener(0, this, response).onClick(rootView);
        }
    }

    @Override
    public void error(String message, Throwable throwable) {
        super.error(message, throwable);
        if (fragment.canApplyChanges()) {
            Toast.makeText(fragment.getActivity(), R.string.error_no_diet_response, Toast.LENGTH_LONG).show();
        }
    }
}
