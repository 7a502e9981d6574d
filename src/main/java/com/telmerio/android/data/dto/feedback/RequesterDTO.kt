/*
 * Holds the requester's email and id, nested inside TicketDataDTO.
 */
package com.telmerio.android.data.dto.feedback

data class RequesterDTO (
  val email : String,
  val id : String
)
