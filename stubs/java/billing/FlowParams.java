// Stand-in: the parameters of a purchase flow as the app's copy of the billing library passes
// them (built by flow.FlowParamsV2Builder): Play Billing's BillingFlowParams.
package billing;

import com.android.billingclient.api.BillingFlowParams;

public final class FlowParams {
    public final BillingFlowParams params;

    public FlowParams(BillingFlowParams params) {
        this.params = params;
    }
}
