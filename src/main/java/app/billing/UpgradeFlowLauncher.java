/*
 * Launches a subscription upgrade once the user's current purchases have been queried.
 * onPurchasesQueried keeps the purchases that contain any of the given skus, then builds flow
 * parameters for the new product's first subscription offer with the account and profile ids. What
 * happens next depends on how many matches it found: none posts -2 to the manager's
 * purchaseResults, exactly one launches the billing flow with that purchase's token as the one
 * being replaced, and more than one is only logged.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import billing.BillingParams;
import billing.FlowParams;
import billing.ProductInfo;
import billing.ProductParams;
import billing.QueryListener;
import billing.SubscriptionOffer;

import checks.ArrayChecks;

import collections.ArrayBackedList;
import collections.ListSentinel;
import collections.ReadOnlyList;

import billing.AppConfig;

import flow.FlowParamsV2Builder;

import billing.DeepLinkHelper;

import updates.SubscriptionUpdate;

import java.util.ArrayList;
import java.util.Objects;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public final class UpgradeFlowLauncher implements QueryListener {
    public final BillingManager manager;
    /**
     * Product ids whose existing purchases count as the subscription being replaced.
     */
    public final String[] skus;
    public final ProductInfo productDetails;
    public final String accountId;
    public final String profileId;
    public final Activity activity;

    public UpgradeFlowLauncher(BillingManager manager, String[] skus, ProductInfo productDetails, String accountId, String profileId, Activity activity) {
        this.manager = manager;
        this.skus = skus;
        this.productDetails = productDetails;
        this.accountId = accountId;
        this.profileId = profileId;
        this.activity = activity;
    }

    @Override
    public final void onPurchasesQueried(BillingParams queryResult, List purchases) {
        BillingManager mgr = this.manager;

        // Each matching purchase is added once, even if several of its ids match.
        LinkedList<Purchase> subscriptions = new LinkedList<>();

        int responseCode = queryResult.responseCode;
        // On a failed query the list stays empty, so the switch below posts -2, after the flow
        // parameters have still been built.
        if (responseCode != 0) {
            Timber.e("Problem getting purchases: %s", queryResult.debugMessage);
        } else {
            for (Purchase purchase : (List<Purchase>) purchases) {
                for (String sku : this.skus) {
                    for (Object product : purchase.a()) {
                        if (((String) product).equals(sku) && !subscriptions.contains(purchase))
                            subscriptions.add(purchase);
                    }
                }
            }
        }

        // build param

        FlowParamsV2Builder builder = new FlowParamsV2Builder(11, false);

        // subscription upgrade/downgrade param
        SubscriptionUpdate subscriptionUpdateParams = new SubscriptionUpdate();
        subscriptionUpdateParams.isUpgrade = true;
        builder.subscriptionUpdate = subscriptionUpdateParams;

        //product details param
        DeepLinkHelper productDetailsParamsList
                = new DeepLinkHelper();

        productDetailsParamsList.state = productDetails;
        // A one-time offer token, when present, is set first but is then always replaced by the
        // subscription offer token below.
        if (productDetails.getOneTimeOffer() != null) {
            final String oneTimeOfferToken = productDetails.getOneTimeOffer().offerToken;

            if (oneTimeOfferToken != null) {
                productDetailsParamsList.target = oneTimeOfferToken;
            }
        }

        // The first subscription offer's token is always used.
        final String offerToken = ((SubscriptionOffer) productDetails.subscriptionOffers.get(0)).offerToken;

        // A null or empty token throws here, before the match count is checked, so even a
        // zero-match case can end in this exception.
        if (TextUtils.isEmpty(offerToken)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }

        productDetailsParamsList.target = offerToken;

        Objects.requireNonNull((ProductInfo) productDetailsParamsList.state, "ProductDetails is required for constructing ProductDetailsParams.");
        if (((ProductInfo) productDetailsParamsList.state).subscriptionOffers != null) {
            Objects.requireNonNull((String) productDetailsParamsList.target, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }

        // Set the parameters in a new product parameters instance.

        ProductParams productDetailsParams = new ProductParams(productDetailsParamsList);

        // Wrap the product parameters in a list.

        Object[] obj = new Object[]{productDetailsParams};

        ListSentinel sentinel = ReadOnlyList.SENTINEL;
        ArrayChecks.checkElements(1, obj);
        // The single product entry is wrapped in a read-only list, then copied into the builder's
        // own ArrayList.
        ArrayBackedList copy = ReadOnlyList.ofArray(1, obj);

        // set param to builder
        builder.productDetailsList = new ArrayList<>(copy);
        builder.accountId = accountId;
        builder.profileId = profileId;

        switch (subscriptions.size()) {
            case 0:
                mgr.purchaseResults.postValue(-2);
                break;

            case 1:
                JSONObject purchaseJson = subscriptions.get(0).c;
                // Prefers the token key and falls back to purchaseToken, giving an empty string
                // when both are missing.
                String upgradeToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));

                // No transaction id is ever passed, so the two checks reduce to this: a non-empty
                // token passes, and an empty one throws the must-be-provided error.
                boolean hasToken = !TextUtils.isEmpty(upgradeToken) || !TextUtils.isEmpty(null);
                boolean hasTransactionId = !TextUtils.isEmpty(null);
                if (hasToken && hasTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                if (!hasToken && !hasTransactionId) {
                    throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                }

                // old purchase token for the upgrade
                AppConfig oldSkuDetailsTokenParams = new AppConfig(3);
                oldSkuDetailsTokenParams.value = upgradeToken;
                SubscriptionUpdate subscriptionUpdateParams_ = new SubscriptionUpdate();
                subscriptionUpdateParams_.oldPurchaseToken = oldSkuDetailsTokenParams.value;
                // Replaces the earlier update object, so the flow carries only the old purchase
                // token set here.
                builder.subscriptionUpdate = subscriptionUpdateParams_;

                // build the flow parameters
                FlowParams result = builder.build();

                // A non-zero launch result is only logged; nothing is posted to the manager from
                // here.
                BillingParams result2 = mgr.billingClient.launchPurchaseFlow(activity, result);
                if (result2.responseCode != 0) {
                    Timber.e("Billing failed: + %s", result2.debugMessage);
                }
                break;

            default:
                // Two or more matches leave no single purchase to replace, so nothing is launched
                // or posted.
                Timber.e("%s subscriptions subscribed to. Upgrade not possible.", Integer.valueOf(subscriptions.size()));
        }
    }
}
