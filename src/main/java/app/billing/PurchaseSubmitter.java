/*
 * Forwards a completed store purchase to the server's subscribe call. It sends the first product
 * id, the purchase token, and the account and profile ids that were attached when the purchase
 * flow was launched. SubscriptionCallback handles the reply.
 */
package app.billing;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.pelrolor.nootric.api.APIHelper;

public abstract class PurchaseSubmitter {
    public static void submitPurchase(Purchase purchase, PurchaseErrorHandler errorHandler) {
        // Only the first product of a multi-product purchase is sent.
        String productId = purchase.getProducts().get(0);

        String purchaseToken = purchase.getPurchaseToken();

        AccountIdentifiers identifiers = purchase.getAccountIdentifiers();

        // A purchase without account identifiers is not sent at all, and the error handler is not
        // called.
        if (identifiers != null) {
            // the obfuscated account id carries the numeric user id
            int userId = Integer.parseInt(identifiers.getObfuscatedAccountId());
            String profileId = identifiers.getObfuscatedProfileId();
            APIHelper api = APIHelper.getInstance();
            SubscriptionCallback callback = new SubscriptionCallback(errorHandler);
            api.subscribe(userId, productId, purchaseToken, profileId, callback);
        }
    }
}
