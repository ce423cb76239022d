// Stand-in: the Play Billing client under the name and methods that the app's copy of the billing
// library gives it; each method is the API's own call on the billing stand-in (BillingClient).
package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import pending.PendingPurchasesConfig;

public class PlayBillingClient extends BillingClient {
    public PlayBillingClient(PendingPurchasesConfig pendingPurchases, Context context, PurchaseUpdateListener listener) {
        super(context, listener);
    }

    /** A client that no purchase update reaches. */
    public PlayBillingClient(PendingPurchasesConfig pendingPurchases, Context context) {
        super(context, (result, purchases) -> {
        });
    }

    public void connect(ClientStateListener listener) {
        startConnection(listener);
    }

    /** Connects again (the reconnect task's name for connect). */
    public void onReady(ClientStateListener listener) {
        connect(listener);
    }

    /** The owned purchases of the product type that params holds. */
    public void fetchPurchases(AppConfig params, QueryListener listener) {
        queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(params.value).build(), listener);
    }

    /** The details of the listed products, all subscriptions. */
    public void fetchProductDetails(ProductQueryParamsBuilder params, ClientStateListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (Object spec : params.productList) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(((ProductSpec) spec).productId).setProductType("subs").build());
        }
        queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
    }

    public BillingParams launchPurchaseFlow(Activity activity, FlowParams params) {
        return launchBillingFlow(activity, params.params);
    }
}
