package app.callbacks;

import app.utils.Constants;

/**
 * Maps action ordinals to switch case indexes.
 */
public final class ActionMapping {
    /**
     * Start maps to 1 and purchase to 2; any other action reads as 0.
     */
    public static final int[] START_PURCHASE = new int[Constants.Action.values().length];
    public static final int[] START_PURCHASE_REPEAT;

    static {
        START_PURCHASE[Constants.Action.STARTDICTATION.ordinal()] = 1;
        START_PURCHASE[Constants.Action.PURCHASE.ordinal()] = 2;
        // Holds the same values as START_PURCHASE but in its own array, so the two tables can be
        // changed independently.
        START_PURCHASE_REPEAT = new int[Constants.Action.values().length];
        START_PURCHASE_REPEAT[Constants.Action.STARTDICTATION.ordinal()] = 1;
        START_PURCHASE_REPEAT[Constants.Action.PURCHASE.ordinal()] = 2;
    }
}
