/*
 * Holds the timing and launch-count limits for showing a rating dialog, which is disabled by
 * default.
 */
package app.featureflags

/**
 * Intervals are in milliseconds: 30 * 24 * 3600 * 1000L is 2,592,000,000 ms, or 30 days.
 */
data class RatingDialogRules(val defaultDaysBetweenDialogInMillis: Long = 30 * 24 * 3600 * 1000L,
                             val daysBetweenDialogAfterRatedInMillis: Long = 100 * 24 * 3600 * 1000L,
                             val defaultAppLaunchCountBetweenDialog: Int = 10,
                             val appLaunchCountBetweenDialogAfterRated: Int = 20,
                             val enabled: Boolean = false)
