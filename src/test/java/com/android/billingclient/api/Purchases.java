package com.android.billingclient.api;

/** Test code's way to the billing stand-in's store: the only place a purchase can be made. */
public final class Purchases {
    private Purchases() {
    }

    public static Purchase buy(String productId) {
        Purchase purchase = new Purchase(productId, "order-" + productId, "token-" + productId, "in.ralvatra.dictationapp");
        PlayStore.purchases.add(purchase);
        return purchase;
    }

    public static void clear() {
        PlayStore.purchases.clear();
    }
}
