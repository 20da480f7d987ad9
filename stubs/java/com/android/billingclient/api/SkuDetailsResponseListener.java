/*
 * Stand-in for Play Billing's SkuDetailsResponseListener (the billing library is served by no registry here).
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
