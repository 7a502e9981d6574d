/*
 * Holds one dialog button's label text and its action string.
 */
package com.telmerio.android.common.model.content.networkresponse

data class ModalDialogButton(
        val label: String,
        val action: String
)
