/*
 * Stand-in for Play Billing's SkuDetails (the billing library is served by no registry here): a
 * product of the stand-in's catalog and its price.
 */
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
