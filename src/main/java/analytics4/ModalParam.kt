/*
 * Holds parameter keys; getKey returns each constant's snake_case string unchanged, so VERDICT
 * gives verdict.
 */
package analytics4

enum class ModalParam(private val description: String) {
    VERDICT("verdict"),
    PLAYING_CHANNEL_CATEGORY("playing_channel_category"),
    MODAL_PLAYLIST_CATEGORY("modal_playlist_category"),
    MODAL_PLAYLIST_ID("modal_playlist_id");

    fun getKey(): String {
        return description
    }
}
