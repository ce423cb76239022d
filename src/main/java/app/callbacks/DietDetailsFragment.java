/*
 * Builds the screen for a diet from the history: it inflates the layout, then asks the API for the
 * chosen week using the stored user id. The list is filled from the callback. The progress view
 * stays until an answer arrives; success builds the adapter from the response, and an error shows
 * a toast instead.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;

import app.diet.StackedFragment;
import app.diet.UserSession;

/**
 * A diet of the history: the days of one of its weeks, and, unless it is the user's own current
 * diet, a button that starts it again from week 1. Arguments: dietBaseId, weekNumber, isMine.
 */
public class DietDetailsFragment extends StackedFragment {
    public DietHistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diet_details, container, false);
        RecyclerView list = root.findViewById(R.id.diet_details_list);
        View progress = root.findViewById(R.id.diet_details_progress);
        View startButton = root.findViewById(R.id.diet_details_start);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle args = getArguments();
        // isMine defaults to false, so a missing argument shows the start button.
        boolean isMine = args.getBoolean("isMine", false);
        // weekNumber defaults to 1, while a missing dietBaseId reads as 0, which is
        // Bundle.getInt's default.
        APIHelper.getInstance().getUserWeekDetails(UserSession.getUserId(), args.getInt("dietBaseId"), args.getInt("weekNumber", 1),
                new ArgumentCallback<APIResponses.SingleDietRespone>() {
                    @Override
                    public void done(APIResponses.SingleDietRespone diet) {
                        // When canApplyChanges is false the response is dropped and no view is
                        // touched.
                        if (!canApplyChanges()) {
                            return;
                        }
                        progress.setVisibility(View.GONE);
                        // The adapter is kept in the field so it outlives this callback, and the
                        // start button's ClickDispatcher is handed this same adapter along with
                        // the response.
                        adapter = new DietHistoryAdapter(getActivity(), diet, getChildFragmentManager());
                        list.setAdapter(adapter);
                        if (!isMine) {
                            startButton.setVisibility(View.VISIBLE);
                            startButton.setOnClickListener(new ClickDispatcher(adapter, diet));
                        }
                    }

                    @Override
                    public void error(String message, Throwable throwable) {
                        // The base error handling runs whatever state the fragment is in; only
                        // hiding the progress view and showing the toast depend on
                        // canApplyChanges.
                        super.error(message, throwable);
                        if (canApplyChanges()) {
                            progress.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.error_no_diet_response, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        return root;
    }
}
