/*
 * Holds fixed app values: four private static strings (three web page addresses and a preference
 * key) read through static getters and the shared ConstantsAccessor, plus enums for user kinds,
 * edit state, weekdays, help texts, dictation kinds and numeric choices for counts, rows and
 * delays. Several enums store a value in their constructor and return it from a getter or
 * toString, so the text they show differs from name(). The accessor has no state of its own and
 * only forwards to the static getters.
 */
package app.model;

import kotlin.text.StringsKt;

public final class AppConstants {
    /**
     * These fields are not final, but in this class only the static getters read them.
     */
    private static String termsOfUseUrl = "https://site.example/terms-of-use";
    private static String privacyPolicyUrl = "https://site.example/privacy-policy";
    private static String homeUrl = "https://site.example/home";
    private static String profileImageKey = "profile_image";
    /**
     * Single shared accessor; its private constructor keeps this the only instance, and AppUtils
     * reaches the profile image key through it.
     */
    public static final ConstantsAccessor constants = new ConstantsAccessor();

    public enum UserType {
        CHILD,
        FACULTY,
        FRANCHISEE,
        ADMIN
    }

    public enum EditState {
        FIRST_ENTRY,
        NO_EDIT,
        EDIT
    }

    public enum Weekday {
        SUNDAY,
        MONDAY,
        TUESDAY,
        WEDNESDAY,
        THURSDAY,
        FRIDAY,
        SATURDAY
    }

    /**
     * toString returns the whole help sentence rather than the constant name, so anything that
     * prints a HelpText shows the sentence.
     */
    public enum HelpText {
        HELP_1("You have selected activity 1 addition subtraction with abacus for level 1. In this activity there will be 5 sums of single digits 10 rows each.You may start the activity by clicking on Start button"),
        HELP_2("You have selected activity 2 addition subtraction with abacus for level 1. In this activity there will be 5 sums of single digits 20 rows each.You may start the activity by clicking on Start button"),
        HELP_3("You have selected activity 1 addition subtraction with mental arithmetic for level 1. In this activity there will be 5 sums of single digits  5 rows each.You may start the activity by clicking on Start button"),
        HELP_4("You have selected activity 2 addition subtraction with mental arithmetic for level 1. In this activity there will be 5 sums of single digits 10 rows each.You may start the activity by clicking on Start button");

        private final String text;

        HelpText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return this.text;
        }
    }

    /**
     * getCount gives the plain number, for example COUNT_15.getCount() is 15; ordinal() is only
     * the position in this list, COUNT_15 being 4.
     */
    public enum CountOption {
        COUNT_2(2),
        COUNT_3(3),
        COUNT_5(5),
        COUNT_10(10),
        COUNT_15(15),
        COUNT_20(20),
        COUNT_25(25),
        COUNT_30(30),
        COUNT_40(40),
        COUNT_50(50),
        COUNT_100(100);

        private final int count;

        CountOption(int count) {
            this.count = count;
        }

        public int getCount() {
            return this.count;
        }
    }

    /**
     * getRows gives the row number, for example ROWS_7.getRows() is 7, which again differs from
     * ordinal() (3).
     */
    public enum RowCount {
        ROWS_2(2),
        ROWS_3(3),
        ROWS_5(5),
        ROWS_7(7),
        ROWS_10(10),
        ROWS_15(15),
        ROWS_20(20),
        ROWS_25(25),
        ROWS_30(30),
        ROWS_40(40);

        private final int rows;

        RowCount(int rows) {
            this.rows = rows;
        }

        public int getRows() {
            return this.rows;
        }
    }

    /**
     * Values are milliseconds, so DELAY_2000.getDelayMillis() is 2000L, two seconds.
     */
    public enum DelayOption {
        DELAY_1000(1000L),
        DELAY_2000(2000L),
        DELAY_3000(3000L),
        DELAY_5000(5000L),
        DELAY_10000(10000L);

        private final long delayMillis;

        DelayOption(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        public long getDelayMillis() {
            return this.delayMillis;
        }
    }

    /**
     * Two texts per constant: toString returns the short label given in the constructor, while
     * getDisplayName builds a readable name from the constant name.
     */
    public enum DictationType {
        SINGLE("SD"),
        DOUBLE("DD"),
        SINGLE_DOUBLE("SD/DD"),
        DOUBLE_DOUBLE("DDD"),
        TRIPLE("TD"),
        ALPHABET("ALP");

        private String label;

        DictationType(String label) {
            this.label = label;
        }

        /**
         * Worked example: SINGLE_DOUBLE yields "SINGLE DOUBLE", and TRIPLE stays "TRIPLE".
         */
        public String getDisplayName() {
            String name = name();
            // DOUBLE_DOUBLE is shortened first, so it displays as "DOUBLE", the same text as
            // DOUBLE; only toString tells them apart.
            if (name.equals("DOUBLE_DOUBLE")) {
                name = "DOUBLE";
            }

            // With ignoreCase false this swaps every underscore for a space, not only the first.
            return StringsKt.replace(name, "_", " ", false);
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public enum TaskMode {
        SINGLE_TASK,
        MULTI_TASK
    }

    /**
     * toString returns the spaced label, for example "Multiplication" for MULTIPLICATION.
     */
    public enum ActivityType {
        ADDITION_SUBTRACTION_WITH_ABACUS("Addition Subtraction With Abacus"),
        ADDITION_SUBTRACTION_MA("Addition Subtraction MA"),
        MULTIPLICATION("Multiplication"),
        DOUBLE_DICTATION("Double Dictation"),
        ALPHABET_DICTATION("Alphabet Dictation");

        private final String label;

        ActivityType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public enum UserRole {
        CHILD,
        FRANCHISEE
    }

    public enum ActionType {
        PURCHASE,
        STARTDICTATION
    }

    public enum PeriodType {
        WEEK,
        MONTH,
        LEVEL
    }

    /**
     * The four static getters return the current field values; the accessor methods below call
     * these.
     */
    public static final String getProfileImageKey() {
        return AppConstants.profileImageKey;
    }

    public static final String getHomeUrl() {
        return AppConstants.homeUrl;
    }

    public static final String getPrivacyPolicyUrl() {
        return AppConstants.privacyPolicyUrl;
    }

    public static final String getTermsOfUseUrl() {
        return AppConstants.termsOfUseUrl;
    }

    /**
     * Lets callers write AppConstants.constants.getHomeUrl() and similar; each method just calls
     * the matching static getter.
     */
    public static final class ConstantsAccessor {
        private ConstantsAccessor() {
        }

        public final String getProfileImageKey() {
            return AppConstants.getProfileImageKey();
        }

        public final String getHomeUrl() {
            return AppConstants.getHomeUrl();
        }

        public final String getPrivacyPolicyUrl() {
            return AppConstants.getPrivacyPolicyUrl();
        }

        public final String getTermsOfUseUrl() {
            return AppConstants.getTermsOfUseUrl();
        }
    }
}
