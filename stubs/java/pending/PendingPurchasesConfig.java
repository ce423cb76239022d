// Stand-in: Play Billing's PendingPurchasesParams (pending one-time purchases supported) as the
// app's copy of the billing library builds it, picked by kind.
package pending;

public final class PendingPurchasesConfig {
    public final int kind;

    public PendingPurchasesConfig(int kind) {
        this.kind = kind;
    }
}
