// Stand-in: Play Billing's PurchasesUpdatedListener under the name and method that the app's copy
// of the billing library gives it.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public interface PurchaseUpdateListener extends PurchasesUpdatedListener {
    void onPurchasesChanged(BillingParams result, List purchases);

    @Override
    default void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        onPurchasesChanged(result, purchases);
    }
}
