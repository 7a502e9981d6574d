package http2

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * Observes streams pushed by the peer.
 */
interface PushObserver {
    /**
     * Called with the request headers of a pushed stream.
     */
    fun onRequest(
        streamId: Int,
        requestHeaders: List<Header>,
    ): Boolean

    /**
     * Called with the response headers of a pushed stream.
     *
     * @param inFinished True if the sender will not send further frames.
     */
    fun onHeaders(
        streamId: Int,
        responseHeaders: List<Header>,
        inFinished: Boolean,
    ): Boolean

    /**
     * A chunk of data on a pushed stream. The [byteCount] bytes of [source] that belong to it must
     * either be read or skipped.
     */
    fun onData(
        streamId: Int,
        source: BufferedSource,
        byteCount: Int,
        inFinished: Boolean,
    ): Boolean

    /** Indicates that the associated stream has been reset.  */
    fun onRstStream(
        streamId: Int,
        errorCode: ErrorCode,
    )

    /**
     * The no-op observer is stateless, so a single shared instance serves every connection.
     */
    companion object {
        /**
         * Accepts every pushed stream and skips its data.
         */
        @JvmField
        val NO_OP: PushObserver = NoopPushObserver()

        private class NoopPushObserver : PushObserver {
            override fun onRequest(
                streamId: Int,
                requestHeaders: List<Header>,
            ): Boolean {
                // Returning true for every stream is what the doc above calls accepting it; the
                // headers are ignored.
                return true
            }

            override fun onHeaders(
                streamId: Int,
                responseHeaders: List<Header>,
                inFinished: Boolean,
            ): Boolean {
                return true
            }

            override fun onData(
                streamId: Int,
                source: BufferedSource,
                byteCount: Int,
                inFinished: Boolean,
            ): Boolean {
                // The contract requires these bytes to be consumed. Skipping them moves the source
                // past this chunk without buffering it.
                source.skip(byteCount.toLong())
                return true
            }

            // Nothing to release on reset, because this observer keeps no per-stream state.
            override fun onRstStream(
                streamId: Int,
                errorCode: ErrorCode,
            ) {
            }
        }
    }
}
