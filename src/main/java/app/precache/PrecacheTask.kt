package app.precache

import com.telmerio.android.common.model.content.video.VideoSource

/**
 * A task that precaches video sources and can be cancelled.
 */
interface PrecacheTask {
    /**
     * It suspends, so it must be called from a coroutine. PreCacher calls it on Dispatchers.IO.
     */
    suspend fun precacheSource(videoSource: VideoSource)

    fun cancel()
}
