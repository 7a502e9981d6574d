package app.precache

import com.telmerio.android.common.model.content.video.HSStream

interface StreamCacheController {

    /**
     * frontWindowMinCacheBytes may be null; every other limit is always given.
     */
    suspend fun setCachePolicy(
        wifiOnly: Boolean,
        chargingOnly: Boolean,
        minBytesPerSecond: Long,
        frontWindowMs: Long,
        frontWindowMinCacheBytes: Long?
    )

    suspend fun cacheStream(
        stream: HSStream
    )

    fun cancelAll()
}
