// Stand-in for Play Billing (the store service behind it can't run here): it connects, answers
// product details from StoreProducts, holds no purchase unless a test adds one (unpaid), and makes
// no purchase when a billing flow is launched.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return responseCode + ": " + debugMessage;
    }
}
