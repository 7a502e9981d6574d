package modal.analytics

import dd.BaseResultCallback

/**
 * Response body typed Void?; all handling comes from BaseResultCallback.
 */
internal class ModalTrackerCallback : BaseResultCallback<Void?>()
