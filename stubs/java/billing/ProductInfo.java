// Stand-in: Play Billing's ProductDetails under the name that the app's copy of the billing
// library gives it (app/billing reads the product id and the offers through it). The API's
// ProductDetails is this class.
package billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public abstract class ProductInfo {
    public final String productId;
    /** The subscription's offers (SubscriptionOffer each); null for a one-time product. */
    public List subscriptionOffers;

    protected ProductInfo(String productId) {
        this.productId = productId;
    }

    /** Null for a subscription. */
    public abstract ProductDetails.OneTimePurchaseOfferDetails getOneTimeOffer();
}
