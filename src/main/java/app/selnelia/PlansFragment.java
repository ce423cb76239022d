/*
 * Shows the list of plan groups and fetches them only once, keeping the result in plans so that a
 * recreated view reuses it without another request. For users without premium, a ConcatAdapter
 * places a ProgramAdapter ahead of the groups. PlansLoadCallback fills both the cached list and
 * the content adapter.
 */
package app.selnelia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.FragmentContainerActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;

import java.util.ArrayList;

import app.diet.StackedFragment;
import app.home.ContentAdapter;
import app.diet.UserSession;

public class PlansFragment extends StackedFragment {
    /**
     * A cache filled by PlansLoadCallback even when the view is not started; a non-empty list
     * skips the request.
     */
    public ArrayList plans = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate((int) R.layout.component_main_plan, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((FragmentContainerActivity) requireActivity()).setToolbarTitle(getString(R.string.title_plan));

        //This is the list of the plans
        RecyclerView recyclerView =(RecyclerView)  view.findViewById(R.id.plans_list);

        // Passed to the content adapter as its context, built with this fragment and code 20.
        com.google.firebase.crashlytics.internal.SharedCallback listener = new com.google.firebase.crashlytics.internal.SharedCallback(this, 20);
        ContentAdapter programAdapter = new ContentAdapter();
        programAdapter.items = new ArrayList<>();
        programAdapter.context = listener;
        ConcatAdapter concatAdapter;
        //Users without premium get an extra adapter in front of the plans
        UserSession.instance.getClass();
        if (UserSession.isPremium()) {
            RecyclerView.Adapter[] programAdapterArr = {programAdapter};
            concatAdapter = new ConcatAdapter(programAdapterArr);
        } else {
            ProgramAdapter topicListAdapter = new ProgramAdapter();
            RecyclerView.Adapter[] programAdapterArr = {topicListAdapter, programAdapter};
            concatAdapter = new ConcatAdapter(programAdapterArr);
        }
        recyclerView.setAdapter(concatAdapter);
        // Reusing the cache returns early, so the screen-view event below is sent only when the
        // plans are fetched.
        if (!this.plans.isEmpty()) {
            programAdapter.items = this.plans;
            programAdapter.notifyDataSetChanged();
            return;
        }

        //Fetch the diet plans from the API and pass them to the adapter
        APIHelper.getInstance().getAllPlansWithPersonalizedFlag(new PlansLoadCallback(this, programAdapter));
        NootricApplication.trackScreenView("DietPlanList", null, true);
    }

}
