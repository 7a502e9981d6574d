/*
 * Carries a modal dialog from the network, with every field nullable, and maps it into a
 * ModalDialogObject for use elsewhere.
 */
package com.telmerio.android.data.dto.playlist

import com.telmerio.android.common.model.content.networkresponse.ModalDialogObject

data class ModalDialogDTO(
    val id: String?,
    val src: String?,
    val type: String?,
    val icon: String?,
    val title: String?,
    val description: String?,
    val mainImage: String?,
    val buttonsData: List<ModalDialogButtonDTO>?
) {
    fun toModalDialog(): ModalDialogObject {
        // Only src and type may stay null; other missing text becomes an empty string, and missing
        // buttons become an empty list.
        return ModalDialogObject(
            this.id.orEmpty(),
            this.src,
            this.type,
            this.icon.orEmpty(),
            this.title.orEmpty(),
            this.description.orEmpty(),
            this.mainImage.orEmpty(),
            this.buttonsData?.map { it.toModalDialogButton() }.orEmpty()
        )
    }
}
