package app.adapter;

import app.utils.Constants;

/**
 * Maps exercise mode ordinals to switch case indexes.
 */
public final class ExerciseModeMapping {
    /**
     * Zero marks any mode other than multiplication; only that mode maps to case 1.
     */
    public static final int[] MULTIPLICATION_ONLY = new int[Constants.ExerciseMode.values().length];

    static {
        MULTIPLICATION_ONLY[Constants.ExerciseMode.MULTIPLICATION.ordinal()] = 1;
    }
}
