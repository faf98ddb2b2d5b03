// Stand-in for Play Billing (the store service behind it can't run here): it connects, answers
// product details from StoreProducts, holds no purchase unless a test adds one (unpaid), and makes
// no purchase when a billing flow is launched.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts every answer to the main looper, built from StoreProducts lists instead of a store
 * service, so listeners never run inside the call.
 */
public class BillingClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK; onBillingServiceDisconnected is never called here.
     */
    public void startConnection(BillingClientStateListener listener) {
        MAIN.post(() -> listener.onBillingSetupFinished(ok()));
    }

    /**
     * Does nothing; the stub holds no connection to close.
     */
    public void endConnection() {
    }

    /**
     * Product type is ignored; unknown ids are left out of the list, still with OK.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = StoreProducts.find(product.productId);
            if (details != null) found.add(details);
        }
        MAIN.post(() -> listener.onProductDetailsResponse(ok(), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> held = new ArrayList<>(StoreProducts.PURCHASES);
        MAIN.post(() -> listener.onQueryPurchasesResponse(ok(), held));
    }

    /** No purchase can be made here: the flow ends with the store unavailable. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "The store is not available.");
        MAIN.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase.");
        for (Purchase purchase : new ArrayList<>(StoreProducts.PURCHASES)) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledge();
                result = ok();
            }
        }
        BillingResult answer = result;
        MAIN.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }
}
