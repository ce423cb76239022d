/*
 * Turns the plans response into the list of groups that have plans and hands that list to
 * PlansFragment. If a plan id was left in Prefs under PlansFragmentAutoNav, it then opens that
 * plan's detail screen once. The cache is stored before the lifecycle check so that a view created
 * later can reuse it, while adapter updates and navigation happen only on a started fragment.
 */
package app.selnelia;

import androidx.lifecycle.Lifecycle;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.FragmentContainerActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.model.plans.DietPlan;
import com.pelrolor.nootric.api.model.plans.PlansGroup;
import com.pelrolor.nootric.api.model.plans.PlansGroupsWithPersonalizedFlag;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import app.home.ContentAdapter;
import prefs.Prefs;

public final class PlansLoadCallback extends ArgumentCallback {
    public final PlansFragment fragment;
    public final ContentAdapter adapter;

    public PlansLoadCallback(PlansFragment fragment, ContentAdapter contentAdapter) {
        this.fragment = fragment;
        this.adapter = contentAdapter;
    }

    @Override
    public final void done(Object obj) {
            PlansGroupsWithPersonalizedFlag plansGroupsWithPersonalizedFlag = (PlansGroupsWithPersonalizedFlag) obj;
            List<PlansGroup> plansGroups = plansGroupsWithPersonalizedFlag.getCategories();
            plansGroupsWithPersonalizedFlag.getShowPersonalizedPlan();
            ArrayList<PlansGroup> plans = new ArrayList<>();
            // Groups whose getSelneLia list is null are dropped, which also lets the search below
            // call size() on every kept group.
            for (PlansGroup programTopic : plansGroups) {
                if (programTopic.getSelneLia() != null) {
                    plans.add(programTopic);
                }
            }
            PlansFragment plansFragment = this.fragment;
            plansFragment.plans = plans;
            // requireActivity() further down would throw on a detached fragment, which this
            // STARTED check rules out.
            if (plansFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                ContentAdapter contentAdapter = this.adapter;
                contentAdapter.items = plans;
                contentAdapter.notifyDataSetChanged();
                // The key is removed before the search, so it is used once whether or not a match
                // is found. Example: the value "42" opens the first plan with id "42", scanning
                // groups and then plans in order.
                String string = Prefs.getString("PlansFragmentAutoNav", null);
                if (string != null && !string.isEmpty()) {
                    Prefs.remove("PlansFragmentAutoNav");
                    for (int i = 0; i < plans.size(); i++) {
                        List<DietPlan> plans1 = ((PlansGroup) plans.get(i)).getSelneLia();
                        for (int i2 = 0; i2 < plans1.size(); i2++) {

                            DietPlan dietPlan = plans1.get(i2);
                            if (string.equals(dietPlan.getId())) {
                                NootricApplication.trackScreenView("DietPlanDetail", dietPlan.getTitle(), true);
                                DietPlanDetailFragment detailFrag = DietPlanDetailFragment.newInstance(dietPlan);
                                ((FragmentContainerActivity) plansFragment.requireActivity()).showFragment(detailFrag, dietPlan.getTitle());
                                return;
                            }
                        }
                    }
                }
            }
    }

    @Override
    public final void error(String str, Throwable th) {
        super.error(str, th);
        // Failures are only logged; the fragment's list and the adapter stay as they were.
        Timber.tag("Error Api Plans: ").e(str);
    }
}
