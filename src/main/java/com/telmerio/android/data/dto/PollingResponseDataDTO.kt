/*
 * Polling response with a numeric code and an optional stream authorizations list that defaults to
 * null.
 */
package com.telmerio.android.data.dto

data class PollingResponseDataDTO(
    val code: Int,
    val streamsAuth: List<String>? = null
)
