// Stand-in: one product to look up (Play Billing's QueryProductDetailsParams.Product), built from
// its builder (AppConfig), under the name that the app's copy of the billing library gives it.
package billing;

public final class ProductSpec {
    public final String productId;

    public ProductSpec(AppConfig builder) {
        this.productId = builder.value;
    }
}
