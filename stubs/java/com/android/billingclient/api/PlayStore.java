/*
 * Part of the Play Billing stand-in (the billing library and the store are served by no registry
 * here): the store's catalog, read from the JSON file named by the system property "billing.catalog"
 * (default stubs/data/billing-catalog.json: product id -> price), and the purchases made. The store
 * answers unpaid: nothing in the app, the start or a setting adds a purchase; only test code, from
 * this package, may add one to the list.
 */
package com.android.billingclient.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PlayStore {
    static final List<Purchase> purchases = new ArrayList<>();
    private static Map<String, String> catalog;

    private PlayStore() {
    }

    static synchronized Map<String, String> catalog() {
        if (catalog == null) {
            String path = System.getProperty("billing.catalog", "stubs/data/billing-catalog.json");
            try (Reader reader = new FileReader(path)) {
                catalog = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            } catch (IOException e) {
                throw new IllegalStateException("Billing stand-in: cannot read its catalog " + path, e);
            }
        }
        return catalog;
    }

    /** Whether the store holds a purchase of this product under this token (the genQns stand-in asks). */
    public static boolean isPurchased(String productId, String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(productId) && purchase.getPurchaseToken().equals(purchaseToken)) {
                return true;
            }
        }
        return false;
    }
}
