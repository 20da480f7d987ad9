/*
 * Four tables, each sized to the ActivityType enum so every ordinal is in range, give switch
 * indexes for the types they list and 0 for the rest. The numbering differs by table, so a switch
 * must use the table it was written against.
 */
package app.callbacks;

import app.model.AppConstants;

/**
 * Maps exercise mode ordinals to switch case indexes.
 */
public final class ExerciseModeOrderMapping {
    public static final int[] MULTIPLICATION_ALPHABET_DOUBLE = new int[AppConstants.ActivityType.values().length];
    public static final int[] DOUBLE_ALPHABET;
    public static final int[] ALPHABET_ONLY;
    public static final int[] DOUBLE_ALPHABET_REPEAT;

    static {
        MULTIPLICATION_ALPHABET_DOUBLE[AppConstants.ActivityType.MULTIPLICATION.ordinal()] = 1;
        MULTIPLICATION_ALPHABET_DOUBLE[AppConstants.ActivityType.ALPHABET_DICTATION.ordinal()] = 2;
        MULTIPLICATION_ALPHABET_DOUBLE[AppConstants.ActivityType.DOUBLE_DICTATION.ordinal()] = 3;
        // DOUBLE_ALPHABET and its repeat hold the same values, double dictation 1 and alphabet 2,
        // which is the reverse of the order in the first table.
        DOUBLE_ALPHABET = new int[AppConstants.ActivityType.values().length];
        DOUBLE_ALPHABET[AppConstants.ActivityType.DOUBLE_DICTATION.ordinal()] = 1;
        DOUBLE_ALPHABET[AppConstants.ActivityType.ALPHABET_DICTATION.ordinal()] = 2;
        // Only alphabet dictation gets a case here; for example MULTIPLICATION reads 0 and falls
        // to the default branch.
        ALPHABET_ONLY = new int[AppConstants.ActivityType.values().length];
        ALPHABET_ONLY[AppConstants.ActivityType.ALPHABET_DICTATION.ordinal()] = 1;
        DOUBLE_ALPHABET_REPEAT = new int[AppConstants.ActivityType.values().length];
        DOUBLE_ALPHABET_REPEAT[AppConstants.ActivityType.DOUBLE_DICTATION.ordinal()] = 1;
        DOUBLE_ALPHABET_REPEAT[AppConstants.ActivityType.ALPHABET_DICTATION.ordinal()] = 2;
    }
}
