/*
 * Shows one week of the user's diet as a vertical list, loaded from the base diet id and week
 * number in its arguments. onCreateView inflates once and reads init_date and my_week. If nothing
 * is loaded yet, it shows the progress bar and requests the week details with a
 * PersonalDietCallback, which fills days, adapter and loaded on this fragment. The teardown
 * methods drop the view references, so the next creation inflates again.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a2t.a2tlib.content.compat.A2TFragment;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;

import app.choice.WeekDietPagerAdapter;
import app.diet.UserSession;

import java.util.ArrayList;
import java.util.Date;

public class WeekDietFragment extends A2TFragment {

    public LinearLayoutManager layoutManager;
    public WeekDietPagerAdapter adapter;

    public View rootView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Passed to the adapter and filled afterwards by PersonalDietCallback.
     */
    public ArrayList days;
    public boolean loaded = false;
    public Date initDate;
    public boolean myWeek = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         if (rootView == null) {
             rootView = inflater.inflate(R.layout.fragment_week_diet, container, false);
            progressBar = rootView.findViewById(R.id.progress);
            recyclerView = rootView.findViewById(R.id.recycler);
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            days = new ArrayList();
            // -1 marks a missing start date, since MealPlanFragment stores init_date only when it
            // has one.
            long init_date = getArguments().getLong("init_date", -1);
            if (init_date > -1) {
                initDate = new Date(init_date);
            }
            myWeek = getArguments().getBoolean("my_week", false);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // Keeps up to seven day rows off screen without rebinding them.
            recyclerView.setItemViewCacheSize(7);
            // PersonalDietCallback sets loaded, so a fragment that already has its days shows the
            // list without a new request.
            if (!loaded) {
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                int base_diet_id   = getArguments().getInt("base_diet_id");
                int week_number   = getArguments().getInt("week_number");
                PersonalDietCallback callback = new PersonalDietCallback(this);
                APIHelper.getInstance().getUserWeekDetails(UserSession.getToken(), base_diet_id, week_number, callback);

            }
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the adapter and detaches it from the list, so neither stays referenced after the
        // fragment is destroyed.
        adapter = null;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping rootView makes the next onCreateView inflate and set up the views again.
        rootView = null;
    }
}
