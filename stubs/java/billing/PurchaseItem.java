// Stand-in: the purchase that a PurchaseHandler is given, under the name that the app's copy of the
// billing library gives it.
package billing;

public class PurchaseItem {
}
