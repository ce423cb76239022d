// Stand-in: Play Billing's PurchasesResponseListener under the name and method that the app's copy
// of the billing library gives it.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public interface QueryListener extends PurchasesResponseListener {
    void onPurchasesQueried(BillingParams result, List purchases);

    @Override
    default void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        onPurchasesQueried(result, purchases);
    }
}
