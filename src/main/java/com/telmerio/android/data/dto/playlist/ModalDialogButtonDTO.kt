/*
 * Maps a nullable button label and action to a ModalDialogButton.
 */
package com.telmerio.android.data.dto.playlist

import com.telmerio.android.common.model.content.networkresponse.ModalDialogButton

data class ModalDialogButtonDTO(
    val label: String?,
    val action: String?
) {
    fun toModalDialogButton(): ModalDialogButton {
        // Each null field is replaced with an empty string.
        return ModalDialogButton(this.label ?: "", this.action ?: "")
    }
}
