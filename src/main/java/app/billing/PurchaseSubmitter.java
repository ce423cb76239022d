package app.billing;

import com.android.billingclient.api.Purchase;
import com.pelrolor.nootric.api.APIHelper;

import org.json.JSONObject;

public abstract class PurchaseSubmitter {
    public static void submitPurchase(Purchase purchase, PurchaseErrorHandler errorHandler) {
        // Only the purchase's first product id is sent.
        String productId = (String) purchase.a().get(0);

        JSONObject purchaseObj = purchase.c;

        // The "token" field is preferred, with "purchaseToken" as fallback. The value is an empty
        // string if neither is present.
        String purchaseToken = purchaseObj.optString("token", purchaseObj.optString("purchaseToken"));

        String obfuscatedAccountId = purchaseObj.optString("obfuscatedAccountId");
        String obfuscatedProfileId = purchaseObj.optString("obfuscatedProfileId");
        p3.a_2 identifiers;

        if (obfuscatedAccountId == null && obfuscatedProfileId == null) {
            identifiers = null;
        } else {
            identifiers = new p3.a_2(7, obfuscatedAccountId, obfuscatedProfileId);
        }

        if (identifiers != null) {
            // the obfuscated account id carries the numeric user id
            int userId = Integer.parseInt((String) identifiers.b);
            String profileId = (String) identifiers.c;
            APIHelper api = APIHelper.getInstance();
            SubscriptionCallback callback = new SubscriptionCallback(errorHandler);
            api.subscribe(userId, productId, purchaseToken, profileId, callback);
        }
    }
}
