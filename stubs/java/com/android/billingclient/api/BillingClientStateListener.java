/*
 * Stand-in for Play Billing's BillingClientStateListener (the billing library is served by no registry here).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);
    void onBillingServiceDisconnected();
}
