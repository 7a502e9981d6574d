/*
 * A message from a SenderDTO with body and subject; messageType defaults to "email".
 */
package com.telmerio.android.data.dto.intercom

data class MessageDTO(
    val from: SenderDTO,
    val body: String,
    val subject: String,
    val messageType: String = "email"
)
