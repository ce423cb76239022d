// Stand-in: Play Billing's BillingClient.Builder as the app's copy of the billing library has it:
// the context, the purchase listener and the pending-purchase support, read back by the caller,
// which builds the client itself.
package common;

import android.content.Context;

import billing.PurchaseUpdateListener;

import pending.PendingPurchasesConfig;

public final class ClientBuilder {
    public PurchaseUpdateListener listener;
    public PendingPurchasesConfig pendingPurchases;

    public ClientBuilder(Context context) {
    }

    /** Whether to build the second client class; the stand-in has one kind of client. */
    public boolean useV2Client() {
        return false;
    }
}
