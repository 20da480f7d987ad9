/*
 * Stand-in for Play Billing's PurchasesUpdatedListener (the billing library is served by no registry here).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
