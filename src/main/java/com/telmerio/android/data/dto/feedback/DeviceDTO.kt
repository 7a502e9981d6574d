/*
 * Holds a device's model, OS version and id, which TicketDataDTO nests.
 */
package com.telmerio.android.data.dto.feedback

data class DeviceDTO (
    val model : String,
    val osVersion : String,
    val id : String
)
