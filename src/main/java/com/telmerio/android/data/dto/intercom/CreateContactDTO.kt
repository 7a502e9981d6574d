/*
 * Holds the email and name for a new contact; role defaults to "user".
 */
package com.telmerio.android.data.dto.intercom

data class CreateContactDTO (
    val email: String,
    val name: String,
    val role: String = "user"
)
