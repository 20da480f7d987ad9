package app.callbacks;

import app.utils.Constants;

/**
 * Maps report period ordinals to switch case indexes.
 */
public final class ReportPeriodMapping {
    /**
     * Gives week, month and level the cases 1 to 3, and any other period reads as 0.
     */
    public static final int[] REPORT_PERIOD = new int[Constants.ReportPeriod.values().length];

    static {
        REPORT_PERIOD[Constants.ReportPeriod.WEEK.ordinal()] = 1;
        REPORT_PERIOD[Constants.ReportPeriod.MONTH.ordinal()] = 2;
        REPORT_PERIOD[Constants.ReportPeriod.LEVEL.ordinal()] = 3;
    }
}
