/*
 * Callbacks a playback session reports to: lifecycle changes, stream events, progress in
 * milliseconds, tracking URLs with parameters, and errors.
 */
package ads.tracking

import com.telmerio.android.common.model.content.video.HSStream

interface StreamEventListener {
    val pendingEvent: HSStream.Events?
    fun onResume()
    fun onEvent(event: HSStream.Events?)
    fun onProgress(positionMs: Long)
    fun onTrack(url: String, params: Map<String, String?>?)
    fun onError(error: String)
    fun onStop()
    fun onReset()
}
