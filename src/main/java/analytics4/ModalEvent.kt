/*
 * Defines modal, rating and notification-permission analytics events. Each constant's constructor
 * string is what getName reports, so the tracked name comes from that string, not from the
 * constant's identifier.
 */
package analytics4

enum class ModalEvent(private val description: String) : AnalyticsEvent {
    DIALOG_SHOWED("Dialog showed"),
    DIALOG_DISMISSED("Dialog dismissed"),

    RATING_REQUEST("App Rating Requested"),

    SERVER_MODAL_VERDICT("Server Modal Verdict"),
    MODAL_DISMISSED("DISMISSED_MODAL"),
    MODAL_CLICKED("CLICKED_MODAL"),

    RATING_SHOWED("Rating dialog showed"),
    RATING_DISMISSED("Rating dialog dismissed"),
    RATING_PERFORMED("Rating dialog rate performed"),
    RATING_OPEN_GOOGLE_PLAY("Rating dialog opened google play"),

    NOTIFICATIONS_PRE_CONFIRMATION("Notif permission preconf shown"),
    NOTIFICATIONS_ALLOWED_PRE_CONFIRMATION("Notif permission allowed in preconf"),
    NOTIFICATIONS_REJECTED_PRE_CONFIRMATION("Notif permission rejected in preconf"),
    NOTIFICATIONS_DISMISSED_PRE_CONFIRMATION("Notif permission dismissed in preconf");

    /**
     * Returns the string verbatim, so MODAL_CLICKED is reported as CLICKED_MODAL.
     */
    override fun getName(): String {
        return description
    }
}
