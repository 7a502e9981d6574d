/*
 * Pairs a loop time with the callback strings for one heartbeat; both nullable.
 */
package com.telmerio.android.data.dto.playlist

data class HeartbeatEventDTO(
    val loopTime: Long?,
    val callbackUrls: List<String>?
)
