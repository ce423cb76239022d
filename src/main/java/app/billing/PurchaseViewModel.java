package app.billing;

import android.text.TextUtils;

import androidx.fragment.app.n0_2;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.s0_2;
import androidx.lifecycle.z0_2;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.userdb.UserDatabase;
import com.google.android.gms.internal.play_billing.zzbe;

import unnamed.CaseDispatchFunction;

import app.diet.UserSession;

import java.util.ArrayList;
import java.util.List;

import prefs.AppPrefs;

import q7.l_2;

import timber.log.Timber;

import userdata.UserDao;
import userdata.UserDaoImpl;
import userdata.UserQuery;

/**
 * View model that starts subscription purchases and exposes loaded product details and the current
 * user's records as observable values.
 */
public class PurchaseViewModel extends z0_2 {
    public final BillingManager billingManager;
    public final UserDao userDao;

    public PurchaseViewModel() {
        super();
        NootricApplication context = NootricApplication.instance;
        List<String> subscriptionSkus = PremiumSkus.premiumSkus;
        // lazily creates the shared billing manager
        if (BillingManager.instance == null) {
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

    public final void launchPurchase(n0_2 activity, String userId, String obfuscatedProfileId, String productId, String oldSku) {
        String[] oldSkus = {oldSku};
        BillingManager manager = this.billingManager;
        n2.a_2 billingClient = manager.billingClient;
        // productInfo stays null until details for productId have been loaded, and in that case
        // only an error is logged.
        n2.k_2 productInfo = (n2.k_2) ((c0_2) manager.productObservers.get(productId)).d();
        if (productInfo != null) {
            // A non-null oldSku takes the update path and a null one starts a new subscription.
            if (oldSkus[0] != null) {
                //update subscription: the existing purchases are queried first
                a3.c_2 queryBuilder = new a3.c_2(5);
                queryBuilder.b = "subs";
                billingClient.d(new a3.c_2(queryBuilder),
                        new ExistingPurchasesListener(manager, oldSkus, productInfo, userId, obfuscatedProfileId, activity));
                // The update path hands the rest of the flow to ExistingPurchasesListener once the
                // query answers, so nothing below runs for it.
                return;
            }
            //create new subscription
            ab.f_2 flowBuilder = new ab.f_2(11, false);
            k8.b_2 updateBuilder = new k8.b_2();
            updateBuilder.b = true;
            flowBuilder.e = updateBuilder;
            t3.c_2 detailsBuilder = new t3.c_2();
            detailsBuilder.a_3 = productInfo;
            if (productInfo.a() != null) {
                String defaultOfferToken = productInfo.a().a;
                if (defaultOfferToken != null) {
                    detailsBuilder.b = defaultOfferToken;
                }
            }
            //addOfferToken
            String offerToken = ((n2.j_2) productInfo.h.get(0)).a;
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            detailsBuilder.b = offerToken;
            zzbe.zzc((n2.k_2) detailsBuilder.a_3, "ProductDetails is required for constructing ProductDetailsParams.");
            // A product that has offer details must carry an offer token before the params are
            // built.
            if (((n2.k_2) detailsBuilder.a_3).h != null) {
                zzbe.zzc((String) detailsBuilder.b,
                        "offerToken is required for constructing ProductDetailsParams for subscriptions.");
            }
            Object[] productDetailsParams = {new n2.c_2(detailsBuilder)};
            q7.d_2 listConstant = q7.f_2.b;
            AppPrefs.checkElementsNotNull(1, productDetailsParams);
            l_2 productDetailsParamsList = q7.f_2.g(1, productDetailsParams);
            flowBuilder.d = new ArrayList<>(productDetailsParamsList);
            flowBuilder.b = userId;
            flowBuilder.c = obfuscatedProfileId;

            n2.f_2 result = billingClient.b(activity, flowBuilder.e());
            // A zero response code returns quietly. Any other code is only logged with its
            // message.
            if (result.a == 0) {
                return;
            }
            Timber.e("Billing failed: + %s", result.b);
            return;
        }

        Timber.e("SkuDetails not found for: %s", productId);
    }

    public final e0_2 observeProductDetails(String productId) {
        // This needs details already loaded for productId, with at least one offer and one pricing
        // phase. Otherwise the get(0) calls fail.
        List offerDetails = ((n2.k_2) ((c0_2) billingManager.productObservers.get(productId)).d()).h;
        // first pricing phase of the first subscription offer
        return s0_2.f(new f0_2((n2.i_2) ((n2.j_2) offerDetails.get(0)).b.a.get(0)), new CaseDispatchFunction(15));
    }

    public final e0_2 observeUserRecords() {
        // Watches user_table rows for the session user, so observers run again whenever that table
        // changes.
        int userId = UserSession.getUserId();
        return s0_2.f(((UserDaoImpl) this.userDao).database.g().a(new String[]{"user_table"}, new UserQuery(userId, 1)), new CaseDispatchFunction(16));
    }
}
