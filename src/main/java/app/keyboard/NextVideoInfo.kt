/*
 * Bundles a VideoStream with an index, an autoplay flag and a countdown length in seconds.
 */
package app.keyboard

import com.telmerio.android.common.model.content.video.VideoStream

class NextVideoInfo(
    val autoPlay: Boolean,
    val nextVideoStream: VideoStream,
    val index: Int,
    val countdownSeconds: Int,
)
