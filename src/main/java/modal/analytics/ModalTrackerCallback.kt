/*
 * Receives the results of the modal tracker's event posts, with no response body.
 */
package modal.analytics

import callback.BaseResultCallback

internal class ModalTrackerCallback : BaseResultCallback<Void?>()
