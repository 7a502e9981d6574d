/*
 * Wraps TicketDataDTO under a single ticket field, adding one level of nesting.
 */
package com.telmerio.android.data.dto.feedback

data class TicketDTO (
   val ticket : TicketDataDTO,
)
