// Stand-in: Play Billing's BillingFlowParams.ProductDetailsParams.Builder as the app's copy of the
// billing library has it, under the class name it shares there with the app's deep-link helper
// (app.deeplink.DeepLinkHelper, another class): the product details (state) and the offer token
// (target), read by ProductParams.
package billing;

public final class DeepLinkHelper {
    public Object state;
    public Object target;
}
