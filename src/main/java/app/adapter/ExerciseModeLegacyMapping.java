package app.adapter;

import app.utils.Constants;

/**
 * Maps exercise mode ordinals to switch case indexes.
 */
public final class ExerciseModeLegacyMapping {
    /**
     * Only multiplication maps to case 1, and every other mode stays at 0.
     */
    public static final int[] MULTIPLICATION_ONLY = new int[Constants.ExerciseMode.values().length];
    public static final int[] MULTIPLICATION_ONLY_REPEAT;

    static {
        MULTIPLICATION_ONLY[Constants.ExerciseMode.MULTIPLICATION.ordinal()] = 1;
        // Built as its own array with the same contents, so changes to one table never affect the
        // other.
        MULTIPLICATION_ONLY_REPEAT = new int[Constants.ExerciseMode.values().length];
        MULTIPLICATION_ONLY_REPEAT[Constants.ExerciseMode.MULTIPLICATION.ordinal()] = 1;
    }
}
