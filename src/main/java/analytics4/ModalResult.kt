/*
 * Lists four outcomes, each paired with a readable sentence that getDescription returns unchanged;
 * unlike the event enums, it implements no AnalyticsEvent.
 */
package analytics4

// Result of modal invoking
enum class ModalResult(private val description: String) {
    PLAYING_CHANNEL_NULL("Playing channel is null"),
    CATEGORY_DIFFERENT("Modal object not null category different"),
    MODAL_OBJECT_NULL("Modal object is null"),
    MODAL_SHOWN("Modal shown");

    fun getDescription(): String {
        return description
    }
}
