package app.adapter;

import app.model.AppConstants;

/**
 * Maps exercise mode ordinals to switch case indexes.
 */
public final class ExerciseModeMapping {
    /**
     * Zero marks any mode other than multiplication; only that mode maps to case 1.
     */
    public static final int[] MULTIPLICATION_ONLY = new int[AppConstants.ActivityType.values().length];

    static {
        MULTIPLICATION_ONLY[AppConstants.ActivityType.MULTIPLICATION.ordinal()] = 1;
    }
}
