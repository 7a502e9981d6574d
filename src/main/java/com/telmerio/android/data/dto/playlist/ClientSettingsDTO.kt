/*
 * Carries two nullable polling intervals, one in seconds, one in milliseconds.
 */
package com.telmerio.android.data.dto.playlist

data class ClientSettingsDTO(
    val pollingIntervalSecs: Int?,
    val pollingIntervalMillis: Int?,
)
