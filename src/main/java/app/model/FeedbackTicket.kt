/*
 * A Serializable holder for a single qr string, which is empty by default.
 */
package app.model

import java.io.Serializable

data class FeedbackTicket(
    val qr: String = ""
) : Serializable
