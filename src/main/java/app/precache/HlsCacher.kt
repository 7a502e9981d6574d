/*
 * precacheSource adds each downloader to a shared list, downloads on the IO dispatcher and drops
 * it from the list when done. cancel stops and forgets every downloader still listed. Every access
 * to the list holds its lock.
 */
package app.precache

import android.util.Log
import androidx.media3.exoplayer.hls.offline.HlsDownloader
import app.media.toMediaItemFromSource
import com.telmerio.android.common.model.content.video.VideoSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pre-caches the start of HLS sources: the playlist's segments (the stream keys of the media item)
 * are downloaded through the shared cache until maxCacheBytes have been written.
 */
class HlsCacher(
    private val stats: CacheManager,
    private val maxCacheBytes: Long,
) : PrecacheTask {

    private val pendingDownloads = ArrayList<HlsDownloader>()

    override suspend fun precacheSource(videoSource: VideoSource) {
        val downloader = HlsDownloader(toMediaItemFromSource(videoSource), stats.getCacheDataSourceFactory())
        // Listed before downloading starts, so a cancel arriving meanwhile reaches it.
        synchronized(pendingDownloads) { pendingDownloads += downloader }
        withContext(Dispatchers.IO) {
            try {
                // Stops once bytes downloaded reach maxCacheBytes, e.g. at the first report of 5
                // MB or more with a 5 MB cap.
                downloader.download { _, bytesDownloaded, _ ->
                    if (bytesDownloaded >= maxCacheBytes) {
                        downloader.cancel()
                    }
                }
            } catch (throwable: Throwable) {
                Log.d("HlsCacher", "Precaching ${videoSource.url} stopped: $throwable")
            }
            // Runs after success or any caught failure; after cancel has cleared the list it
            // removes nothing.
            synchronized(pendingDownloads) { pendingDownloads.remove(downloader) }
        }
    }

    override fun cancel() {
        synchronized(pendingDownloads) {
            pendingDownloads.forEach(HlsDownloader::cancel)
            pendingDownloads.clear()
        }
    }
}
