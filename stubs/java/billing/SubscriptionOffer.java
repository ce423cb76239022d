// Stand-in: the offer of a subscription (Play Billing's SubscriptionOfferDetails) under the name
// that the app's copy of the billing library gives it.
package billing;

public abstract class SubscriptionOffer {
    public final String offerToken;

    protected SubscriptionOffer(String offerToken) {
        this.offerToken = offerToken;
    }
}
