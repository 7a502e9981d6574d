package app.media

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import app.device.OfflineMediaSources
import app.precache.CacheManager
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoSource
import com.telmerio.android.common.model.content.video.VideoStream

/**
 * Creates a data source factory for the given stream.
 * Uses the offline factory for offline videos, a default data source for live streams,
 * and a cache data source otherwise.
 *
 * @param stream The stream to determine the source for
 * @param context Context used to build the factory
 * @return The appropriate data source factory
 */
fun createDataSourceFactory(stream: HSStream, context: Context): DataSource.Factory {
    // The offline check runs before the live check, so an offline VideoStream uses the offline
    // factory whatever its stream type.
    return when {
        stream is VideoStream && stream.isOfflineVideo() -> OfflineMediaSources
            .createCacheDataSourceFactory(context)
        // Live streams bypass the cache. Other streams read through the cache, and with a null
        // write sink nothing new is written to it.
        stream.streamType == HSStream.LIVE -> DefaultDataSource.Factory(context)
        else -> CacheManager(context).getCacheDataSourceFactory().setCacheWriteDataSinkFactory(null)
    }
}

/**
 * Formats a stream's title for display, truncated and trimmed.
 *
 * @param stream The stream whose title to format
 * @return Formatted title string
 */
fun formatTitle(stream: HSStream): String {
    // Cuts to 22 characters before trimming, so the bracketed text is at most 22 characters.
    // Trailing spaces left by the cut are removed.
    return "[" + stream.playableTitle.take(22).trim() + "]"
}

/**
 * Retrieves the video source for a stream.
 * Handles offline streams by using HD quality, otherwise uses current quality setting.
 *
 * @param stream The stream to get video source for
 * @return VideoSource for the stream
 */
internal fun getVideoSource(stream: HSStream): VideoSource {
    // Offline videos are pinned to HD720 and ignore the current quality setting.
    return if (stream is VideoStream && stream.isOfflineVideo()) {
        stream.getVideoSourceForQuality(HSStream.VideoQuality.HD720)!!
    } else {
        stream.getVideoSourceForQuality(HSStream.VideoQuality.getQuality())
            ?: throw IllegalStateException("Video source is null")
    }
}
