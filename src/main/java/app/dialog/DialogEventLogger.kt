/*
 * Reports generic dialog lifecycle to the analytics listener: callers wrap a dialog type in a
 * Showed or Dismissed event and pass it to logEvent, which sends one tracked event.
 */
package app.dialog

import analytics.params.EventParam
import analytics3.PlaybackEventListener
import analytics4.ModalEvent

class DialogEventLogger(
    private val analytics: PlaybackEventListener,
) {
    enum class DialogType {
        RATING,
        HOME_SCREEN_CHANNELS,
        SERVER_MODALS,
        NOTIFICATION_PRE_PERMISSION,
        CHROMECAST_TIP,
        SUBSCRIPTION_CONFIRMATION,
    }

    sealed class DialogEvent(val dialogType: DialogType) {
        class Showed(dialogType: DialogType) : DialogEvent(dialogType)
        class Dismissed(dialogType: DialogType) : DialogEvent(dialogType)
    }

    /**
     * Example: Showed(RATING) is sent as DIALOG_SHOWED with the dialog type parameter "RATING",
     * the enum constant's name.
     */
    fun logEvent(event: DialogEvent) {
        analytics.trackEvent(
            when (event) {
                is DialogEvent.Dismissed -> ModalEvent.DIALOG_DISMISSED
                is DialogEvent.Showed -> ModalEvent.DIALOG_SHOWED
            },
            mapOf(EventParam.DIALOG_TYPE to event.dialogType.name),
        )
    }
}
