/*
 * Creates or reuses one shared BillingManager for the premium product ids and reads product
 * details from its per-product LiveData. It uses them to launch either a new subscription flow or,
 * when an old product is given, an upgrade flow that first queries existing purchases. It also
 * exposes a price LiveData and a LiveData of the signed-in user's stored record.
 */
package app.billing;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryPurchasesParams;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.userdb.UserDatabase;

import unnamed.CaseDispatchFunction;

import app.diet.UserSession;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import dao.UserDao;
import dao.UserDaoImpl;

public class PurchaseViewModel extends ViewModel {
    /**
     * The process-wide BillingManager, the same object for every view model.
     */
    public final BillingManager billingManager;
    public final UserDao userDao;

    public PurchaseViewModel() {
        super();
        NootricApplication context = NootricApplication.instance;
        List<String> subscriptionSkus = PremiumSkus.premiumSkus;
        // lazily creates the shared billing manager
        if (BillingManager.instance == null) {
            // The second null check inside the lock stops two view models created at the same
            // moment from each building a manager; only the first to enter the lock constructs it.
            synchronized (BillingManager.class) {
                if (BillingManager.instance == null) {
                    BillingManager.instance = new BillingManager(context, subscriptionSkus);
                }
            }
        }
        this.billingManager = BillingManager.instance;
        UserDatabase db = UserDatabase.getInstance(NootricApplication.instance);
        this.userDao = db.userDao();
    }

    public final void launchPurchase(FragmentActivity activity, String userId, String obfuscatedProfileId, String productId, String oldSku) {
        // oldSku is wrapped in a one-element array and handed as is to UpgradeFlowLauncher.
        String[] oldSkus = {oldSku};
        BillingManager manager = this.billingManager;
        BillingClient billingClient = manager.billingClient;
        // Details are read once, at call time, from the manager's LiveData for this product. A
        // null value means they are not loaded yet, and only a log line follows.
        ProductDetails productInfo = (ProductDetails) ((LiveData) manager.productObservers.get(productId)).getValue();
        if (productInfo != null) {
            if (oldSkus[0] != null) {
                //update subscription: the existing purchases are queried first
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                        new UpgradeFlowLauncher(manager, oldSkus, productInfo, userId, obfuscatedProfileId, activity));
                // The upgrade flow continues in UpgradeFlowLauncher once the purchase query
                // returns, so nothing here launches billing.
                return;
            }
            //create new subscription
            //addOfferToken
            String offerToken = productInfo.getSubscriptionOfferDetails().get(0).getOfferToken();
            // Only the first offer's token is used. TextUtils.isEmpty is also true for null, so a
            // missing or empty token throws instead of launching a flow without an offer.
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productInfo).setOfferToken(offerToken).build();
            List productDetailsParamsList = Collections.singletonList(productDetailsParams);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(userId).setObfuscatedProfileId(obfuscatedProfileId).build();

            BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
            // Response code 0 is BillingResponseCode.OK, where the library shows its own purchase
            // screen; any other code is only logged.
            if (result.getResponseCode() == 0) {
                return;
            }
            Timber.e("Billing failed: + %s", result.getDebugMessage());
            return;
        }

        Timber.e("SkuDetails not found for: %s", productId);
    }

    public final LiveData observeProductDetails(String productId) {
        // The details are read once here. The returned LiveData wraps a fixed snapshot of the
        // first pricing phase of the first offer and does not follow later product updates.
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = ((ProductDetails) ((LiveData) billingManager.productObservers.get(productId)).getValue()).getSubscriptionOfferDetails();
        // first pricing phase of the first subscription offer
        return Transformations.map(new MutableLiveData(offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(0)), new CaseDispatchFunction(15));
    }

    /** launchPurchase under the plan wall's name. */
    public final void purchase(FragmentActivity activity, String userId, String obfuscatedProfileId, String productId, String oldSku) {
        launchPurchase(activity, userId, obfuscatedProfileId, productId, oldSku);
    }

    /** observeProductDetails under the plan wall's names. */
    public final LiveData observeSkuDetails(String productId) {
        return observeProductDetails(productId);
    }

    /**
     * Same snapshot-based LiveData as observeProductDetails, under a third name.
     */
    public final LiveData getPrice(String productId) {
        return observeProductDetails(productId);
    }

    /** observeUserRecords under the name the home screen observes it by: (premium, program code). */
    public final LiveData getState() {
        return observeUserRecords();
    }

    public final LiveData observeUserRecords() {
        // The session user id is read once, so the returned LiveData stays bound to that id.
        int userId = UserSession.getUserId();
        // The DAO is cast to UserDaoImpl to reach getUserLive, so userDao must be that
        // implementation.
        return Transformations.map((LiveData) ((UserDaoImpl) this.userDao).getUserLive(userId), new CaseDispatchFunction(16));
    }
}
