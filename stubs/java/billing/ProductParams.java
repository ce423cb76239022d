// Stand-in: one product of a purchase flow (Play Billing's BillingFlowParams.ProductDetailsParams)
// as the app's copy of the billing library builds it: from a builder holding the product details
// (state) and the offer token (target).
package billing;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

public final class ProductParams {
    public final BillingFlowParams.ProductDetailsParams params;

    public ProductParams(DeepLinkHelper builder) {
        this.params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails((ProductDetails) builder.state).setOfferToken((String) builder.target).build();
    }
}
