/*
 * Callback that receives the throwable when sending a purchase to the server fails.
 */
package app.billing;

public interface PurchaseErrorHandler {
    void onError(Throwable e);
}
