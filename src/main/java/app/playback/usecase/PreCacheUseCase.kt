/*
 * Its one call only forwards to the cache controller's cancelAll.
 */
package app.playback.usecase

import app.precache.StreamCacheController

class PreCacheUseCase(
    private val preCacher: StreamCacheController,
) {
    fun preCache() {
        preCacher.cancelAll()
    }
}
