package app.callbacks;

import app.utils.Constants;

/**
 * Maps exercise mode ordinals to switch case indexes.
 */
public final class ExerciseModeOrderMapping {
    /**
     * Each table has one slot per mode ordinal, and modes not listed stay at 0, which means no
     * case.
     */
    public static final int[] MULTIPLICATION_ALPHABET_DOUBLE = new int[Constants.ExerciseMode.values().length];
    public static final int[] DOUBLE_ALPHABET;
    public static final int[] ALPHABET_ONLY;
    public static final int[] DOUBLE_ALPHABET_REPEAT;

    static {
        MULTIPLICATION_ALPHABET_DOUBLE[Constants.ExerciseMode.MULTIPLICATION.ordinal()] = 1;
        MULTIPLICATION_ALPHABET_DOUBLE[Constants.ExerciseMode.ALPHABET_DICTATION.ordinal()] = 2;
        MULTIPLICATION_ALPHABET_DOUBLE[Constants.ExerciseMode.DOUBLE_DICTATION.ordinal()] = 3;
        // Uses the same modes as the first table but in a different order, so the case numbers
        // differ: double is 1 and alphabet is 2.
        DOUBLE_ALPHABET = new int[Constants.ExerciseMode.values().length];
        DOUBLE_ALPHABET[Constants.ExerciseMode.DOUBLE_DICTATION.ordinal()] = 1;
        DOUBLE_ALPHABET[Constants.ExerciseMode.ALPHABET_DICTATION.ordinal()] = 2;
        ALPHABET_ONLY = new int[Constants.ExerciseMode.values().length];
        ALPHABET_ONLY[Constants.ExerciseMode.ALPHABET_DICTATION.ordinal()] = 1;
        // Holds the same values as DOUBLE_ALPHABET in a separate array.
        DOUBLE_ALPHABET_REPEAT = new int[Constants.ExerciseMode.values().length];
        DOUBLE_ALPHABET_REPEAT[Constants.ExerciseMode.DOUBLE_DICTATION.ordinal()] = 1;
        DOUBLE_ALPHABET_REPEAT[Constants.ExerciseMode.ALPHABET_DICTATION.ordinal()] = 2;
    }
}
