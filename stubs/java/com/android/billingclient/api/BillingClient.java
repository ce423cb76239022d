// Stand-in for Play Billing's BillingClient (billing 7.x API) on top of the PlayStore stand-in:
// it connects at once, lists the catalogue's products that are asked for, lists the owned
// purchases, and runs a purchase flow whose outcome reaches the PurchasesUpdatedListener: bought
// only when a test has called PlayStore.approveNextPurchase(), else cancelled by the user.
// Listeners are called on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    protected BillingClient(Context context, PurchasesUpdatedListener listener) {
        PlayStore.open(context);
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchases = params;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchases == null || !pendingPurchases.oneTimeProducts) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub reports OK on the next main-thread turn and never calls
     * onBillingServiceDisconnected. Play Billing instead binds to the Play Store service, so setup
     * can fail with an error code or the connection can be lost later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
        });
    }

    /**
     * This stub only clears the ready flag. Play Billing also unbinds from the Play Store service,
     * and a client that has been ended cannot be reused.
     */
    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        JSONArray catalog = PlayStore.catalog();
        for (QueryProductDetailsParams.Product wanted : params.products) {
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject entry = catalog.optJSONObject(i);
                if (wanted.productId.equals(entry.optString("productId")) && wanted.productType.equals(entry.optString("type"))) {
                    found.add(new ProductDetails(entry));
                }
            }
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = ready ? PlayStore.owned(params.productType) : new ArrayList<>();
        post(() -> responseListener.onQueryPurchasesResponse(ready ? new BillingResult(OK, "") : disconnected(), owned));
    }

    /**
     * The activity is ignored and no purchase screen is shown in this stub; Play Billing shows its
     * purchase UI over the given activity.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        BillingFlowParams.ProductDetailsParams wanted = params.products.get(0);
        ProductDetails product = wanted.productDetails;
        if (wanted.offerToken != null && !wanted.offerToken.equals(product.offerToken())) {
            return new BillingResult(DEVELOPER_ERROR, "The offer token does not belong to " + product.getProductId());
        }
        Purchase replaced = null;
        if (params.subscriptionUpdate != null) {
            replaced = PlayStore.findOwned(null, params.subscriptionUpdate.oldPurchaseToken);
            if (replaced == null) {
                return new BillingResult(ITEM_NOT_OWNED, "The purchase to replace is not owned.");
            }
        }
        Purchase toReplace = replaced;
        post(() -> {
            if (toReplace == null && PlayStore.findOwned(product.getProductId(), null) != null) {
                listener.onPurchasesUpdated(new BillingResult(ITEM_ALREADY_OWNED, "Item is already owned."), null);
            } else if (PlayStore.takeApproval()) {
                Purchase purchase = PlayStore.buy(product, params, toReplace);
                listener.onPurchasesUpdated(new BillingResult(OK, ""), Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "User canceled the purchase."), null);
            }
        });
        return new BillingResult(OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
