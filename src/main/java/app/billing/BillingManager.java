/*
 * Connects to Play billing, loads subscription details and tracks each configured product's
 * purchase state as LiveData for screens to observe. The constructor builds the client with itself
 * as both setup and purchase listener, requests a connection, and creates one state holder and one
 * details observer per product id. A successful setup leads onSetupFinished to query details,
 * answered in onProductDetailsLoaded, and existing purchases, answered through MultiCallback,
 * which calls processPurchases. A failed setup schedules a reconnect with a doubling delay.
 * processPurchases and updateProductState turn each purchase's JSON into a ProductState, and
 * unacknowledged purchases are posted to acknowledgements.
 */
package app.billing;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;

import billing.BillingClientV2;
import billing.BillingParams;
import billing.ClientStateListener;
import billing.PlayBillingClient;
import billing.ProductInfo;
import billing.ProductQueryParamsBuilder;
import billing.ProductSpec;
import billing.PurchaseUpdateListener;

import common.ClientBuilder;

import billing.AppConfig;

import pending.PendingPurchasesConfig;

import unnamed.TaskRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public final class BillingManager implements ClientStateListener, PurchaseUpdateListener {
    public static volatile BillingManager instance;

    public final PlayBillingClient billingClient;

    /**
     * Delay before the next reconnect attempt; scheduleReconnect doubles it after each use up to
     * 900000 ms, and a successful setup sets it back to 1000.
     */
    public long retryDelayMs = 1000L;
    /**
     * Set to SystemClock.elapsedRealtime() after a successful details query and put back to this
     * starting value after any other response code.
     */
    public long lastQueryTime = -14400000L;

    /**
     * Receives each purchase whose JSON has acknowledged set to false, for the observer to
     * acknowledge.
     */
    public final SingleEventLiveData acknowledgements = new SingleEventLiveData();

    /**
     * Receives the response code of every purchase update, and -2 from UpgradeFlowLauncher when no
     * matching subscription was found.
     */
    public final SingleEventLiveData purchaseResults = new SingleEventLiveData();

    /**
     * Set to TRUE only when a details query succeeds with at least one product.
     */
    public final MutableLiveData connected = new MutableLiveData(Boolean.FALSE);

    /** The screens' names for the streams above: plans loaded, purchase results, new purchases. */
    public final MutableLiveData plans = connected;
    public final SingleEventLiveData purchaseState = purchaseResults;
    public final SingleEventLiveData billingStatus = acknowledgements;


    /**
     * Specs built from the constructor's ids, in order; querySubscriptions sends all of them, and
     * the purchase query passes them to processPurchases for the reset pass.
     */
    public final ArrayList<ProductSpec> products = new ArrayList<>();

    /**
     * Maps a product id to the MutableLiveData holding that product's ProductState; ids not in
     * this map are logged as unknown and skipped.
     */
    public final HashMap productStates = new HashMap<>();
    /**
     * Maps a product id to the MediatorLiveData that receives that product's ProductInfo once
     * details load.
     */
    public final HashMap productObservers = new HashMap<>();

    /**
     * Main-thread handler shared by all instances, used to post reconnect tasks.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null id throws before the client is created. A duplicate id adds a second spec, but its
     * map entries replace the first ones.
     */
    public BillingManager(Application application, List productIds) {
        for (String productId : (List<String>) productIds) {
            AppConfig productConfig = new AppConfig(4);
            productConfig.value = productId;
            if (productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            products.add(new ProductSpec(productConfig));
        }

        ClientBuilder builder = new ClientBuilder(application);
        builder.listener = this;
        builder.pendingPurchases = new PendingPurchasesConfig(17);
        if (application == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if ((BillingManager) builder.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if ((PendingPurchasesConfig) builder.pendingPurchases == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        PlayBillingClient client;
        if ((BillingManager) builder.listener != null) {
            PendingPurchasesConfig pendingPurchases = (PendingPurchasesConfig) builder.pendingPurchases;
            BillingManager listener = (BillingManager) builder.listener;
            // useV2Client decides which client class is built; both kinds get the same
            // pending-purchase config, context and listener.
            client = builder.useV2Client()
                    ? new BillingClientV2(pendingPurchases, application, listener)
                    : new PlayBillingClient(pendingPurchases, application, listener);
        } else {
            PendingPurchasesConfig pendingPurchases = (PendingPurchasesConfig) builder.pendingPurchases;
            client = builder.useV2Client()
                    ? new BillingClientV2(pendingPurchases, application)
                    : new PlayBillingClient(pendingPurchases, application);
        }
        billingClient = client;
        // The connection result comes back through onSetupFinished.
        billingClient.connect(this);

        ArrayList productIdList = new ArrayList<>();
        for (ProductSpec product : products) {
            productIdList.add(product.productId);
        }
        // One state holder and one details observer per product id.
        for (Object item : productIdList) {
            String productId = (String) item;
            MutableLiveData state = new MutableLiveData();
            MediatorLiveData observer = new MediatorLiveData();
            productStates.put(productId, state);
            productObservers.put(productId, observer);
        }
    }

    /** The client, as the reconnect task (TaskRunnable 25) reads it. */
    public final PlayBillingClient getCallback() {
        return billingClient;
    }

    @Override
    public final void onSetupFinished(BillingParams billingResult) {
        // Only code 0 counts as success. It resets the backoff delay and starts both queries,
        // while every other code schedules another connect.
        if (billingResult.responseCode == 0) {
            this.retryDelayMs = 1000L;
            // Query product details for the subscriptions.
            querySubscriptions();
            // Query existing subscription purchases.
            AppConfig queryPurchasesParams = new AppConfig(5);
            queryPurchasesParams.value = "subs";
            AppConfig queryPurchasesParams2 = new AppConfig(queryPurchasesParams);
            // Kind 0 makes MultiCallback pass the result to processPurchases with the full product
            // list, so products without a purchase are marked unpurchased.
            MultiCallback listener = new MultiCallback(this, 0);
            this.billingClient.fetchPurchases(queryPurchasesParams2, listener);
        } else {
            this.scheduleReconnect();
        }
    }

    @Override
    public final void onProductDetailsLoaded(BillingParams billingResult, ArrayList productDetailsList) {
        int responseCode = billingResult.responseCode;
        String debugMessage = billingResult.debugMessage;

        // Only code 0 updates any LiveData. The listed error codes are logged, and any other code
        // is ignored, though the timestamp below still depends on the code.
        switch (responseCode) {
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                Timber.e("onProductDetailsResponse: " + responseCode + " " + debugMessage);
                break;

            case 0:
                if (productDetailsList.isEmpty()) {
                    Timber.e("onProductDetailsResponse: Found null or empty " + "SkuDetails" + ". Check to see if the " + "SKUs" + " you requested are correctly published in the Google Play Console.");
                } else {
                    for (Object item : productDetailsList) {
                        ProductInfo details = (ProductInfo) item;
                        String sku = details.productId;
                        // Details go to the observer map, not the state map; ids returned but not
                        // configured are dropped without a log.
                        MutableLiveData skuState = (MutableLiveData) this.productObservers.get(sku);
                        if (skuState != null) {
                            skuState.postValue(details);
                        }
                    }

                    // Posted once per non-empty result, after all details have been posted.
                    this.connected.postValue(Boolean.TRUE);
                }
                break;

            default:
                break;
        }

        // An empty successful result still updates the query time.
        if (responseCode == 0) this.lastQueryTime = SystemClock.elapsedRealtime();
        else {this.lastQueryTime = -14400000L;}
    }

    @Override
    public final void onPurchasesChanged(BillingParams billingResult, List purchases) {
        // processPurchases gets a null product list here, so only the products named in this
        // update change state and no other product is reset.
        switch (billingResult.responseCode) {
            case 0:
                if (purchases != null) {
                    this.processPurchases(purchases, (ArrayList) null);
                }
                break;

            case 1:
            case 5:
            case 7:
                Timber.e("onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                break;
        }
        // Posted for every response code, including success with a null list.
        purchaseResults.postValue(Integer.valueOf(billingResult.responseCode));
    }

    /**
     * purchases may be null, and a null productList skips the reset pass. For each purchase, a raw
     * purchaseState of 4 maps to pending, and any other value, or a missing one, maps to
     * purchased. Example: a purchase of known id A with purchaseState 0 and acknowledged false
     * sets A to PURCHASED and is posted to acknowledgements; with productList [A, B], B then
     * becomes UNPURCHASED.
     */
    public final void processPurchases(List purchases, ArrayList productList) {
        HashSet purchaseProducts = new HashSet();
        if (purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                ArrayList products = purchase.a();
                JSONObject purchaseJSON = purchase.c;
                for (Object item : products) {
                    String sku = (String) item;
                    MutableLiveData skuState = (MutableLiveData) this.productStates.get(sku);
                    if (skuState == null) {
                        Timber.e("Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console.");
                    } else {
                        // Ids collected here are skipped by the reset pass below.
                        purchaseProducts.add(sku);
                    }
                }

                int purchaseState = !(purchaseJSON.optInt("purchaseState", 1) != 4) ? 2 : 1;
                if (purchaseState == 1) {
                    this.updateProductState(purchase);
                    // A missing acknowledged key counts as acknowledged, so such purchases are not
                    // posted.
                    boolean isAcknowledged = purchaseJSON.optBoolean("acknowledged", true);
                    if (!isAcknowledged) {
                        // Unacknowledged purchases are handed on for acknowledgement.
                        this.acknowledgements.postValue(purchase);
                    }
                } else {
                    this.updateProductState(purchase);
                }
            }
        }

        if (productList != null) {
            // Products without a purchase are reset to unpurchased.
            for (Object item : productList) {
                String product = ((ProductSpec) item).productId;
                if (!purchaseProducts.contains(product)) {
                    ProductState state = ProductState.PRODUCT_STATE_UNPURCHASED;
                    MutableLiveData skuState = (MutableLiveData) this.productStates.get(product);
                    if (skuState == null) {
                        Timber.e("Unknown SKU " + product + ". Check to make sure SKU matches SKUS in the Play developer console.");
                        continue;
                    }
                    skuState.postValue(state);
                }
            }
        }
    }

    /**
     * Sends every configured product as one subscription details request, with this manager as the
     * listener for onProductDetailsLoaded; with no products, nothing is sent.
     */
    public final void querySubscriptions() {
        if (products == null || products.isEmpty()) {
            return;
        }

        ProductQueryParamsBuilder productParamsBuilder = new ProductQueryParamsBuilder();
        if (products.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }

        HashSet<String> billingTypeSet = new HashSet<>();
        for (ProductSpec product : products) {
            billingTypeSet.add("subs");
        }

        if (billingTypeSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }

        // The request gets an unmodifiable copy, so later changes to products do not alter it.
        if ((productParamsBuilder.productList = Collections.unmodifiableList(new ArrayList<>(products))) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }

        ProductQueryParamsBuilder queryProductDetailsParams = new ProductQueryParamsBuilder();
        queryProductDetailsParams.productList = productParamsBuilder.productList;

        billingClient.fetchProductDetails(queryProductDetailsParams, this);
    }

    /**
     * Posts the reconnect task with the current delay, then doubles the delay for next time.
     * Example: the waits run 1000, 2000, 4000 and so on up to 512000 ms. From the eleventh failure
     * on, each wait is 900000 ms until onSetupFinished succeeds.
     */
    public final void scheduleReconnect() {
        TaskRunnable task = new TaskRunnable(this, 25);
        mainHandler.postDelayed(task, retryDelayMs);
        // Exponential backoff, capped at 15 minutes.
        retryDelayMs = Math.min(retryDelayMs * 2L, 1_000L * 60 * 15);
    }

    /**
     * Posts one ProductState for each configured id in the purchase. A raw purchaseState of 4
     * gives PENDING. Otherwise the state is PURCHASED if acknowledged is false, and
     * PURCHASED_AND_ACKNOWLEDGED if it is true or missing.
     */
    public final void updateProductState(Purchase purchase) {
        JSONObject purchaseJSON = purchase.c;
        ArrayList products = purchase.a();

        for (Object item : products) {
            String id = (String) item;
            MutableLiveData skuState = (MutableLiveData) this.productStates.get(id);
            if (skuState == null) {
                Timber.e("Unknown SKU " + id + ". Check to make sure SKU matches SKUS in the Play " + "developer console.");
            } else {
                ProductState sendStatus;
                int purchaseState = !(purchaseJSON.optInt("purchaseState", 1) != 4) ? 2 : 1;
                switch (purchaseState) {
                    case 1:
                        boolean isAcknowledged = purchaseJSON.optBoolean("acknowledged", true);
                        if (!isAcknowledged) {
                            sendStatus = ProductState.PRODUCT_STATE_PURCHASED;
                        } else {
                            sendStatus = ProductState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED;
                        }
                        break;
                    case 2:
                        sendStatus = ProductState.PRODUCT_STATE_PENDING;
                        break;
                    default:
                        Timber.e("Purchase in unknown state: %s", Integer.valueOf(purchaseState));
                        continue;
                }

                skuState.postValue(sendStatus);
            }
        }
    }
}
