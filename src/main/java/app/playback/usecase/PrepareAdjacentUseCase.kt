/*
 * Pre-caches the neighbouring stream and then the current one through the stream cache controller,
 * skipping nulls and any stream whose type is not VOD.
 */
package app.playback.usecase

import android.util.Log
import app.precache.StreamCacheController
import com.telmerio.android.common.model.content.video.HSStream
import device.AppContext

class PrepareAdjacentUseCase(
    private val preCacher: StreamCacheController
) {
    private fun logDebug(message: String) {
        if(AppContext.isDebug())
            Log.d("PrepareAdjacentUseCase", message)
    }

    private suspend fun precacheStream(stream: HSStream?) {
        logDebug("precacheStream, ${stream?.playableTitle}")
        if(stream != null && stream.streamType == HSStream.VOD) {
            preCacher.cacheStream(stream)
        }
    }

    /**
     * The adjacent stream is cached first, and the second call starts only after the first one has
     * finished.
     */
    suspend operator fun invoke(stream: HSStream?, adjacentStream: HSStream?) {
        precacheStream(adjacentStream)
        precacheStream(stream)
    }
}
