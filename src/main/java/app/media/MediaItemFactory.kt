package app.media

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.StreamKey
import app.precache.PreCacher
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoSource

/**
 * Builds a MediaItem for the given HSStream, honoring offline, HLS, and MIME settings.
 *
 * @param stream The stream to create a media item for
 * @return MediaItem configured for playback
 * @throws IllegalStateException if video source is null
 */
fun toMediaItem(stream: HSStream): MediaItem {
    // Set metadata for MediaSession
    val metadataBuilder = MediaMetadata.Builder()
            .setTitle(stream.playableTitle)
            .setArtist(stream.playableAuthor)
            .setAlbumTitle("Example Media")

    // Artwork is optional. Without an icon the metadata carries no artwork URI.
    if (stream.playableIconImage != null) {
        metadataBuilder.setArtworkUri(Uri.parse(stream.playableIconImage))
    }

    // Throws IllegalStateException when the stream has no video source or the source has no URL.
    return getVideoSource(stream)
            .buildMediaItemBuilder(isLive = stream.streamType == HSStream.LIVE)
            .setMediaMetadata(metadataBuilder.build())
            .build()
}

/**
 * Builds a MediaItem for a [VideoSource], honoring HLS and MIME settings.
 *
 * @param videoSource The source to create a media item for
 * @return MediaItem configured for playback
 */
fun toMediaItemFromSource(videoSource: VideoSource): MediaItem {
    // Sources built here are always treated as non-live, so an m3u8 source can take the stream-key
    // path.
    return videoSource.buildMediaItemBuilder(isLive = false).build()
}

/**
 * Creates a MediaItem builder for the given VideoSource, honoring HLS and MIME settings.
 *
 * @param isLive Whether the stream is live (HLS caching disabled for live)
 * @return MediaItem builder configured for playback
 * @throws IllegalStateException if video source URL is null
 */
private fun VideoSource.buildMediaItemBuilder(isLive: Boolean): MediaItem.Builder {
    val url = getUrl() ?: throw IllegalStateException("Invalid video source url")
    val builder = MediaItem.Builder()
        .setUri(url)
        .setMediaId(url)
    // Any other type leaves the MIME type unset, and the player infers the format from the URL.
    when (getType()) {
        "m3u8" -> builder.setMimeType(MimeTypes.APPLICATION_M3U8)
        "mp4" -> builder.setMimeType(MimeTypes.APPLICATION_MP4)
    }

    // Check if HLS is enabled and media is not live
    val isHLSEnabled = getType() == "m3u8" && PreCacher.getInstance().isHlsEnabled() && !isLive

    // The HLS path returns a separate builder holding the URI and stream keys, with the same media
    // id and MIME type.
    if (isHLSEnabled) {
        return buildBuilderForUrl(url).setMediaId(url).setMimeType(MimeTypes.APPLICATION_M3U8)
    }
    return builder
}

/**
 * Creates a new MediaItem builder for the given URL restricted to fixed stream keys.
 *
 * @param url The URL to build the media item for
 * @return MediaItem builder with the stream keys set
 */
private fun buildBuilderForUrl(url: String): MediaItem.Builder {
    // Only the streams named by these keys are loaded. Other streams in the playlist are skipped.
    return MediaItem.Builder().setUri(url)
        .setStreamKeys(
            listOf(
            StreamKey(0, 0),
            StreamKey(2, 0)
            )
        )
}
