/*
 * Feedback screen texts, each empty until the view model fills it.
 */
package com.telmerio.android.tv.settings.feedback

data class FeedbackState(
    val userId: String = "",
    val version: String = "",
    val qrInfo: String = ""
)
