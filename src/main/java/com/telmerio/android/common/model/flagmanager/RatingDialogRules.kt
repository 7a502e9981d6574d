/*
 * Holds the rating-dialog thresholds, with defaults of 30 and 100 days in milliseconds and the
 * dialog disabled.
 */
package com.telmerio.android.common.model.flagmanager

data class RatingDialogRules(
    val defaultDaysBetweenDialogInMillis: Long = 30L * 24 * 60 * 60 * 1000,
    val daysBetweenDialogAfterRatedInMillis: Long = 100L * 24 * 60 * 60 * 1000,
    val defaultAppLaunchCountBetweenDialog: Int = 10,
    val appLaunchCountBetweenDialogAfterRated: Int = 20,
    val enabled: Boolean = false
)
