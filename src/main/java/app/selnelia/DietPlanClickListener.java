/*
 * Handles a tap on a plan's select button. If the plan is premium-only and the user lacks premium,
 * it opens an ErrorFragment carrying the plan id. Otherwise the fragment shows its loader and asks
 * the API to select the plan, and ActionCallback code 0 handles the reply.
 */
package app.selnelia;

import android.os.Bundle;
import android.view.View;

import com.pelrolor.nootric.FragmentContainerActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.plans.DietPlan;

import app.diet.UserSession;

public final class DietPlanClickListener implements View.OnClickListener{
    public final DietPlanDetailFragment fragment;
    public final boolean premium;
    public final DietPlan plan;

    public DietPlanClickListener(DietPlanDetailFragment fragment, boolean premium, DietPlan plan) {
        this.fragment = fragment;
        this.premium = premium;
        this.plan = plan;
    }

    @Override
    public final void onClick(View view) {
            UserSession.instance.getClass();
            boolean isPremium = UserSession.isPremium();
            DietPlanDetailFragment fragment=this.fragment;
            boolean premium=this.premium;
            DietPlan plan=this.plan;
            // premium is the plan's premium-only flag, captured when the fragment bound the
            // button; the user's premium status is read fresh on every tap.
            if (premium && !isPremium) {
                if (premium) {
                    String str = plan.getId();
                    ErrorFragment errorFragment = new ErrorFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("diet_plan_id", str);
                    errorFragment.setArguments(bundle);
                    ((FragmentContainerActivity) fragment.requireActivity()).showFragment(errorFragment, fragment.getString(R.string.tab_my_plan));
                }
                return;
            }
            // Loading hides the button, so a second tap cannot start another selection before
            // ActionCallback clears the loading state.
            fragment.setLoading(true);
            APIHelper.getInstance().selectPlan(plan.getId(), new ActionCallback(fragment, 0));

        }
}
