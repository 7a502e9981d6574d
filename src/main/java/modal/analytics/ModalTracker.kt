/*
 * Builds analytics events for modal banners and posts them as a field map through the API service.
 * The event subclasses fix the action string and the button value. Each post is enqueued and
 * handed to ModalTrackerCallback, so trackEvent returns without waiting.
 */
package modal.analytics

import app.api2.ApiClient

class ModalTracker internal constructor(
    private val client: ApiClient.ApiService = ApiClient.getInstance().getService()
) {
    fun trackEvent(event: ModalEvent) {
        // A null id is sent as a fixed placeholder, so param1 is never null.
        val modalId = event.modalId ?: "No Modal ID"
        val map = hashMapOf(
            "type" to "modalBanner",
            "action" to event.action,
            "param1" to modalId,
            "param2" to event.button,
        )

        client.postEventFields(map).enqueue(ModalTrackerCallback())
    }

    sealed class ModalEvent(
        val action: String,
        val modalId: String?,
        val button: String
    ) {
        class ModalClickedEvent(modalHaystackAction: String, modalId: String?) :
            ModalEvent("CLICKED_MODAL", modalId, modalHaystackAction)

        /**
         * The button value shows whether the modal was closed by its own button or by the back
         * key.
         */
        class ModalDismissedEvent(isModalButton: Boolean, modalId: String?) :
            ModalEvent(
                "DISMISSED_MODAL",
                modalId,
                if (isModalButton) "modal_button" else "back_key",
            )
    }

    companion object {
    }
}
