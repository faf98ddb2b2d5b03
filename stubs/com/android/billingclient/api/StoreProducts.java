// Stand-in for Play Billing (the store service behind it can't run here): it connects, answers
// product details from StoreProducts, holds no purchase unless a test adds one (unpaid), and makes
// no purchase when a billing flow is launched.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The store's product list, and the purchases it holds: none, unless a test adds one. */
public final class StoreProducts {
    static final List<ProductDetails> PRODUCTS = Collections.unmodifiableList(java.util.Arrays.asList(
            new ProductDetails("buy_all_movies", "US$9.99", 9_990_000L, "USD"),
            new ProductDetails("effect_thunder", "US$1.99", 1_990_000L, "USD")));

    static final List<Purchase> PURCHASES = Collections.synchronizedList(new ArrayList<>());

    private StoreProducts() {
    }

    static ProductDetails find(String productId) {
        for (ProductDetails product : PRODUCTS) {
            if (product.getProductId().equals(productId)) return product;
        }
        return null;
    }

    /** For tests only: the store now holds a purchase of this product. */
    public static Purchase addPurchaseForTest(String productId) {
        Purchase purchase = new Purchase(productId, "token-" + productId + "-" + PURCHASES.size());
        PURCHASES.add(purchase);
        return purchase;
    }

    /** For tests only: the store holds no purchase again. */
    public static void clearPurchasesForTest() {
        PURCHASES.clear();
    }
}
