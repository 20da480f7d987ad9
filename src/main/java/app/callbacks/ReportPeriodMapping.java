/*
 * Maps a PeriodType ordinal to a switch index: WEEK 1, MONTH 2, LEVEL 3; any type not listed reads
 * the default 0.
 */
package app.callbacks;

import app.model.AppConstants;

/**
 * Maps report period ordinals to switch case indexes.
 */
public final class ReportPeriodMapping {
    public static final int[] REPORT_PERIOD = new int[AppConstants.PeriodType.values().length];

    static {
        REPORT_PERIOD[AppConstants.PeriodType.WEEK.ordinal()] = 1;
        REPORT_PERIOD[AppConstants.PeriodType.MONTH.ordinal()] = 2;
        REPORT_PERIOD[AppConstants.PeriodType.LEVEL.ordinal()] = 3;
    }
}
