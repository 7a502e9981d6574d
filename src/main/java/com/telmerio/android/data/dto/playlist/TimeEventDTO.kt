/*
 * Pairs a time value with an event type and callback URLs.
 */
package com.telmerio.android.data.dto.playlist

data class TimeEventDTO(val time: Float?, val type: String?, val callbackUrls: List<String>?)
