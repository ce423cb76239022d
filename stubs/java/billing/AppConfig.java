// Stand-in: the parameter builders of Play Billing (QueryProductDetailsParams.Product,
// QueryPurchasesParams, SubscriptionUpdateParams) as the app's copy of the billing library has
// them: one class named AppConfig, picked by kind, holding one value (the product id, the product
// type, the old purchase token). Not the app's config.AppConfig.
package billing;

public final class AppConfig {
    public final int kind;
    public String value;

    public AppConfig(int kind) {
        this.kind = kind;
    }

    /** The built parameters of a builder. */
    public AppConfig(AppConfig builder) {
        this.kind = builder.kind;
        this.value = builder.value;
    }
}
