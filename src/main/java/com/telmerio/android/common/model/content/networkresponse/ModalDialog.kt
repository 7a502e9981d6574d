/*
 * Pairs a modal dialog's content with a playlist category and playlist ID.
 */
package com.telmerio.android.common.model.content.networkresponse

data class ModalDialog(
        val modalDialog: ModalDialogObject,
        val playlistCategory: String,
        val playlistId: String
)
