/*
 * Builds two lookup tables indexed by ActivityType ordinal, each holding 1 for MULTIPLICATION and
 * 0 for every other type, so a switch on the stored value can single out multiplication.
 */
package app.adapter;

import app.model.AppConstants;

/**
 * Maps exercise mode ordinals to switch case indexes.
 */
public final class ExerciseModeLegacyMapping {
    public static final int[] MULTIPLICATION_ONLY = new int[AppConstants.ActivityType.values().length];
    public static final int[] MULTIPLICATION_ONLY_REPEAT;

    static {
        MULTIPLICATION_ONLY[AppConstants.ActivityType.MULTIPLICATION.ordinal()] = 1;
        MULTIPLICATION_ONLY_REPEAT = new int[AppConstants.ActivityType.values().length];
        MULTIPLICATION_ONLY_REPEAT[AppConstants.ActivityType.MULTIPLICATION.ordinal()] = 1;
    }
}
