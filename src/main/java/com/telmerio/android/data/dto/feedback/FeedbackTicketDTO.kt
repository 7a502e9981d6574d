/*
 * Carries one qr string, which Gson reads from the JSON key "qr"; Java-serializable.
 */
package com.telmerio.android.data.dto.feedback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeedbackTicketDTO(
    @SerializedName("qr") val qr: String = ""
): Serializable
