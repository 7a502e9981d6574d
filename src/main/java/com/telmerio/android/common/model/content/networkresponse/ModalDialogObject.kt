/*
 * Holds a modal dialog's content; only src and type are nullable, other fields are declared
 * non-null.
 */
package com.telmerio.android.common.model.content.networkresponse

data class ModalDialogObject(
        val id: String,
        val src: String?,
        val type: String?,
        val icon: String,
        val title: String,
        val description: String,
        val mainImage: String,
        val buttonsData: List<ModalDialogButton>
)
