/*
 * On each session refresh, empties the ad queue, running the clear on the IO dispatcher rather
 * than the caller's thread.
 */
package app.data.repository

import auth.SessionRefresher
import com.telmerio.android.common.model.ads.AdQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdsRepository(private val adQueue: AdQueue) : SessionRefresher {
    override suspend fun refresh() = withContext(Dispatchers.IO) { adQueue.clearQueue() }
}
