// Stand-in: the second client class that the app's copy of the billing library can build
// (ClientBuilder.useV2Client); here it is the same client.
package billing;

import android.content.Context;

import pending.PendingPurchasesConfig;

public class BillingClientV2 extends PlayBillingClient {
    public BillingClientV2(PendingPurchasesConfig pendingPurchases, Context context, PurchaseUpdateListener listener) {
        super(pendingPurchases, context, listener);
    }

    public BillingClientV2(PendingPurchasesConfig pendingPurchases, Context context) {
        super(pendingPurchases, context);
    }
}
