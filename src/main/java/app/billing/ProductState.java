package app.billing;

/**
 * States posted per product id into BillingManager's productStates holders.
 */
public enum ProductState {
    // Initial state, i.e. user hasn't purchased the product.
    PRODUCT_STATE_UNPURCHASED,
    // User has initiated purchase of the product, but it's still pending.
    PRODUCT_STATE_PENDING,
    // Product has been purchased, but not acknowledged.
    PRODUCT_STATE_PURCHASED,
    // Product has been purchased and acknowledged.
    PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED;
}
