// Stand-in for Play Billing (the store service behind it can't run here): it connects, answers
// product details from StoreProducts, holds no purchase unless a test adds one (unpaid), and makes
// no purchase when a billing flow is launched.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductType(String productType) {
            // Type is ignored, so every held purchase is returned.
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
