/*
 * Warms the cache for the next queued ad by reading it from the shared AdQueue singleton and
 * passing its stream to the PreCacher singleton; it does nothing when there is no next ad.
 */
package app.playback.usecase

import android.util.Log
import app.precache.PreCacher
import com.telmerio.android.common.model.ads.AdQueue

class AdPreCacher {
    suspend fun prefetchNextAd() {
        val nextAd = AdQueue.getInstance().getNextAd()
        nextAd?.let {
            Log.d(
                "PreCacher",
                "Prefetching ad ${AdQueue.getInstance().getCurrentAdPosition() + 1}"
            )
            PreCacher.getInstance().cacheStream(it)
        }
    }
}
