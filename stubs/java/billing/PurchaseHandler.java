// Stand-in: the handler that the app's copy of the billing library gives one purchase to, with the
// listener of the purchase updates, the app's billing manager (actions.BackgroundTask mode 3).
package billing;

public interface PurchaseHandler {
    void process(PurchaseItem purchase, PurchaseUpdateListener listener);
}
