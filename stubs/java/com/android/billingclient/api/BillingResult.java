// Stand-in for Play Billing's BillingResult: a response code and a debug message (held by
// billing.BillingParams, its name in the app's copy of the library).
package com.android.billingclient.api;

import billing.BillingParams;

public final class BillingResult extends BillingParams {
    BillingResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
