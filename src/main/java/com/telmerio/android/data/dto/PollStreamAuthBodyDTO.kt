/*
 * Request body that sends the polling parameters string as JSON field "pollingParams".
 */
package com.telmerio.android.data.dto

import com.google.gson.annotations.SerializedName

data class PollStreamAuthBodyDTO(
    @SerializedName("pollingParams")
    var pollingParams: String
)
