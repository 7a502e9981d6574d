/*
 * Holds a playlist id, which is 0 unless given, and its required ModalDialog.
 */
package app.model

data class Playlist(
    val id : Long = 0L,
    val modalDialog: ModalDialog
)
