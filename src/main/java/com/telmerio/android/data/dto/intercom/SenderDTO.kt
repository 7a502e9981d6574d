package com.telmerio.android.data.dto.intercom

/**
 * The "user" type default applies only when Kotlin code constructs this without passing a type.
 */
data class SenderDTO(val type: String = "user", val id: String)
