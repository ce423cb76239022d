/*
 * Starts a subscription purchase for the plan currently selected on the ProgramCallback's
 * fragment. It passes the user id, plan id, the plan's SKU and the session user's current SKU to
 * the billing view model.
 */
package app.selnelia;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.billing.PurchaseViewModel;
import app.diet.UserSession;
import timber.log.Timber;

public final class PurchaseClickListener implements View.OnClickListener {
    public final ProgramCallback callback;
    public final PurchaseViewModel billing;
    public final String planId;
    public final int userId;
    public final ProgressBar progressBar;

    public PurchaseClickListener(ProgramCallback callback, ProgressBar progressBar, int userId, String planId, PurchaseViewModel billing) {
        this.callback = callback;
        this.progressBar = progressBar;
        this.userId = userId;
        this.planId = planId;
        this.billing = billing;
    }

    @Override
    public final void onClick(View view) {
        // With no selected plan, the tap does nothing, not even showing progress.
        if(callback.fragment.selectedPlan != null){
            progressBar.setVisibility(View.VISIBLE);
            String sku = callback.fragment.selectedPlan.getPaymentPlanSku();
            // The user's existing SKU is read from the shared UserSession and passed along
            // unchanged.
            String currentSubscriptionSKU = UserSession.instance.user.payment_plan_sku;
            if(sku == null){
                Timber.e(new Throwable("purchaseSKU was null"));
                return;
            }
            Timber.d("Google play purchase, buy subscription with userId " + userId + ", plan id " + planId + " purchasesku " + sku + " y currentsku " + currentSubscriptionSKU);

            // requireActivity throws IllegalStateException if the fragment is no longer attached.
            FragmentActivity activity = callback.fragment.requireActivity();
            // userId is sent as its decimal string, for example 42 becomes "42".
            billing.launchPurchase(activity, String.valueOf(userId), planId, sku, currentSubscriptionSKU);
        }
    }
}
