/*
 * Turns a Level.PurchaseStatus ordinal into a switch index: AVAILABLE 1, OWNED 2, FREETRIAL 3,
 * COMPLETE 4; any status not assigned here reads the default 0.
 */
package app.adapter;

import in.ralvatra.dictationapp.model.Level;

/**
 * Maps purchase status ordinals to switch case indexes.
 */
public final class PurchaseStatusMapping {
    public static final int[] PURCHASE_STATUS = new int[Level.PurchaseStatus.values().length];

    static {
        PURCHASE_STATUS[Level.PurchaseStatus.AVAILABLE.ordinal()] = 1;
        PURCHASE_STATUS[Level.PurchaseStatus.OWNED.ordinal()] = 2;
        PURCHASE_STATUS[Level.PurchaseStatus.FREETRIAL.ordinal()] = 3;
        PURCHASE_STATUS[Level.PurchaseStatus.COMPLETE.ordinal()] = 4;
    }
}
