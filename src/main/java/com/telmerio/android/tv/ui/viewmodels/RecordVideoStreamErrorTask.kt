/*
 * Reports a video stream failure through CrashlyticsWrapper, attaching the error code, retry count
 * and default source URL as custom keys before recording the throwable.
 */
package com.telmerio.android.tv.ui.viewmodels

import analytics3.CrashlyticsWrapper
import com.telmerio.android.common.model.content.video.VideoStream

class RecordVideoStreamErrorTask(
    private val code: Int,
    private val stream: VideoStream,
    private val exception: Throwable
) {
    fun run() {
        // URL is null when the stream has no default source.
        CrashlyticsWrapper.getInstance()
            .setCustomKey("Code", code.toString())
            .setCustomKey("count", stream.retryCount.toString())
            .setCustomKey("URL", stream.defaultVideoSource?.url)
            .recordException(exception)
    }
}
