/*
 * Groups nullable string lists for each player event, plus lists of time and heartbeat events.
 */
package com.telmerio.android.data.dto.playlist

import com.google.gson.annotations.SerializedName

data class EventsDTO(
    val timeEvents: List<TimeEventDTO>?,
    @SerializedName("heartbeats")
    val heartbeatEvents: List<HeartbeatEventDTO>?,
    val pause: List<String>?,
    val start: List<String>?,
    val complete: List<String>?,
    val error: List<String>?,
    val resume: List<String>?,
    val fullscreen: List<String>?,
    val exitFullscreen: List<String>?,
    val switched: List<String>?,
    @SerializedName("ClickTracking")
    val clickTracking: List<String>?,
)
