// Stand-in: the billing client's setup listener and product-details listener (Play Billing's
// BillingClientStateListener and ProductDetailsResponseListener) as one, under the names that the
// app's copy of the billing library gives them.
package billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public interface ClientStateListener extends BillingClientStateListener, ProductDetailsResponseListener {
    void onSetupFinished(BillingParams result);

    void onProductDetailsLoaded(BillingParams result, ArrayList productDetails);

    @Override
    default void onBillingSetupFinished(BillingResult result) {
        onSetupFinished(result);
    }

    @Override
    default void onBillingServiceDisconnected() {
    }

    @Override
    default void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList) {
        onProductDetailsLoaded(result, new ArrayList<>(productDetailsList));
    }
}
