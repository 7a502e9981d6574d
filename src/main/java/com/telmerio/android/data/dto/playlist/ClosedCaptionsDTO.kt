/*
 * Describes one caption track by label, language, type and URL, all nullable.
 */
package com.telmerio.android.data.dto.playlist

data class ClosedCaptionsDTO(
    val label: String?,
    val lang: String?,
    val type: String?,
    val url: String?,
)
