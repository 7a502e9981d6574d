/*
 * Pairs the requester and device data that TicketDTO wraps as its ticket.
 */
package com.telmerio.android.data.dto.feedback

data class TicketDataDTO (
   val requester : RequesterDTO,
   val device : DeviceDTO
)
