/*
 * Two tables indexed by ActionType ordinal each map STARTDICTATION to 1 and PURCHASE to 2, with 0
 * for any other action, so a switch can pick its case.
 */
package app.callbacks;

import app.model.AppConstants;

/**
 * Maps action ordinals to switch case indexes.
 */
public final class ActionMapping {
    public static final int[] START_PURCHASE = new int[AppConstants.ActionType.values().length];
    public static final int[] START_PURCHASE_REPEAT;

    static {
        START_PURCHASE[AppConstants.ActionType.STARTDICTATION.ordinal()] = 1;
        START_PURCHASE[AppConstants.ActionType.PURCHASE.ordinal()] = 2;
        // This second array is created and filled on its own, so its values do not depend on the
        // first.
        START_PURCHASE_REPEAT = new int[AppConstants.ActionType.values().length];
        START_PURCHASE_REPEAT[AppConstants.ActionType.STARTDICTATION.ordinal()] = 1;
        START_PURCHASE_REPEAT[AppConstants.ActionType.PURCHASE.ordinal()] = 2;
    }
}
