package player4

import com.telmerio.android.common.model.content.video.HSStream

/**
 * Player state changes of the stream on screen, as the player screen receives them; LoadVideoUseCase
 * reports a missing stream through onNullStream with the playback's entry point.
 */
interface PlayerEventListener {
    fun onBuffering(stream: HSStream?)
    fun onIdle(stream: HSStream?)
    fun onStarted(stream: HSStream?)
    fun onPreparing(stream: HSStream?)
    fun onPaused(stream: HSStream?)
    fun onPlaying(stream: HSStream?)
    fun onResumed(stream: HSStream?)
    fun onEnded(stream: HSStream?)
    fun onError(stream: HSStream?, error: Exception, code: Int)
    fun onProgress(stream: HSStream, position: Long, bufferedPosition: Long, bufferPercent: Int)
    fun onNullStream(entryPoint: String)
}
