/*
 * Forwards a non-null stream to the PreCacher's remove call; a null stream is ignored.
 */
package app.stream

import app.precache.PreCacher
import com.telmerio.android.common.model.content.video.HSStream

class StreamPreCacher(private val preCacher: PreCacher) {
    suspend fun preCache(stream: HSStream?) {
        stream?.let {
            preCacher.remove(it)
        }
    }
}
