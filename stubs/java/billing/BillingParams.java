// Stand-in: Play Billing's BillingResult under the name that the app's copy of the billing
// library gives it (app/billing reads its two fields). The API's BillingResult is this class.
package billing;

public class BillingParams {
    public final int responseCode;
    public final String debugMessage;

    protected BillingParams(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
