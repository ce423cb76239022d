/*
 * Click handler for the buy button. It starts a purchase of the plan currently stored in the
 * PlanFragment, which PlanCardClickListener sets when a card is tapped.
 */
package app.meal;

import android.view.View;

import com.pelrolor.nootric.api.model.plans.Plan;

import timber.log.Timber;

import app.diet.UserSession;

public final class PurchaseClickListener implements View.OnClickListener {
    public final ProgramPlanCallback host;
    public final int planIndex;

    public PurchaseClickListener(ProgramPlanCallback programPlanCallback, int i) {
        this.host = programPlanCallback;
        this.planIndex = i;
    }

    @Override
    public final void onClick(View view) {
        PlanFragment planFragment = this.host.fragment;
        Plan plan = planFragment.plan;
        // Nothing happens until a plan has been selected and a user is signed in.
        if (plan != null) {
            UserSession userSession = UserSession.instance;
            if (userSession.user != null) {
                String paymentPlanSku = plan.getPaymentPlanSku();
                // The user's current payment_plan_sku is passed along with the new SKU, and it is
                // not checked for null.
                String str = userSession.user.payment_plan_sku;
                if (paymentPlanSku == null) {
                    Timber.e(new Throwable("purchaseSKU was null"));
                    return;
                }
                // planIndex is sent as a string, so 2 becomes "2", together with a fixed "premium"
                // type.
                planFragment.viewModel.purchase(planFragment.requireActivity(), String.valueOf(this.planIndex), "premium", paymentPlanSku, str);
            }
        }
    }
}
