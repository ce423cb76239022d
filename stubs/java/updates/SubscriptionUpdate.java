// Stand-in: Play Billing's SubscriptionUpdateParams as the app's copy of the billing library fills
// it: the purchase that a new subscription replaces.
package updates;

public final class SubscriptionUpdate {
    public boolean isUpgrade;
    public String oldPurchaseToken;
}
