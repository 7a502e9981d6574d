package app.precache

import com.telmerio.android.common.model.content.video.HSStream

interface StreamCacheController {

    /**
     * minAvailableSpaceBytes may be null; every other limit is always given.
     */
    suspend fun setCachePolicy(
        cacheAdEnabled: Boolean,
        cacheContentEnabled: Boolean,
        adBufferBytes: Long,
        contentBufferBytes: Long,
        minAvailableSpaceBytes: Long?
    )

    suspend fun cacheStream(
        stream: HSStream
    )

    fun cancelAll()
}
