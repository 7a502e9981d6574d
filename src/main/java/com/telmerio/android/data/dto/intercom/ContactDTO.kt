/*
 * Holds contact fields; toContact keeps id, nullable name and email, dropping type and role.
 */
package com.telmerio.android.data.dto.intercom

import intercom.Contact

data class ContactDTO(
    val email: String,
    val type: String,
    val role: String,
    val id: String,
    val name: String?
){
    fun toContact() : Contact = Contact(id , name ,email )
}
