// Stand-in: Play Billing's BillingFlowParams.Builder as the app's copy of the billing library fills
// it (fields set by the caller, then build).
package flow;

import billing.FlowParams;
import billing.ProductParams;

import com.android.billingclient.api.BillingFlowParams;

import java.util.ArrayList;
import java.util.List;

import updates.SubscriptionUpdate;

public final class FlowParamsV2Builder {
    public List productDetailsList;
    public String accountId;
    public String profileId;
    public SubscriptionUpdate subscriptionUpdate;

    /** kind and flag pick the builder in the library copy; the stand-in has one. */
    public FlowParamsV2Builder(int kind, boolean flag) {
    }

    public FlowParams build() {
        List<BillingFlowParams.ProductDetailsParams> products = new ArrayList<>();
        for (Object product : productDetailsList) {
            products.add(((ProductParams) product).params);
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(products)
                .setObfuscatedAccountId(accountId).setObfuscatedProfileId(profileId);
        if (subscriptionUpdate != null && subscriptionUpdate.oldPurchaseToken != null) {
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(subscriptionUpdate.oldPurchaseToken).build());
        }
        return new FlowParams(builder.build());
    }
}
