package app.device

import android.content.Context
import android.util.Log
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import app.media.createDataSourceFactory
import app.media.getVideoSource
import app.media.toMediaItem
import com.telmerio.android.common.model.content.video.HSStream
import java.io.File

object OfflineMediaSources {
    private val httpDataSourceFactory by lazy {
        DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
    }

    private fun createCache(context: Context): Cache {
        val cacheDir = cacheDirectory(context)

        // The result of mkdir is not checked; it only runs when the folder is absent.
        if (!cacheDir.exists()) cacheDir.mkdir()

        val evictor = NoOpCacheEvictor()
        return SimpleCache(cacheDir, evictor, getDataSourceFactory(context))
    }

    private fun cacheDirectory(context: Context): File {
        return File("${offlineVideosPath(context)}")
    }

    private fun offlineVideosPath(context: Context): String {
        return "${context.filesDir}/OfflineVideos"
    }

    /**
     * Holds the shared Cache from createCache, not a factory; it is assigned only inside
     * getCache's lock.
     */
    private var dataSourceFactory: Cache? = null
    private var upstreamFactory: StandaloneDatabaseProvider? = null
    fun getDataSourceFactory(context: Context): StandaloneDatabaseProvider {
        // One StandaloneDatabaseProvider per process: the second null check inside the lock stops two first
        // callers from each building one.
        return upstreamFactory ?: synchronized(OfflineMediaSources) {
            upstreamFactory ?: StandaloneDatabaseProvider(context).also { upstreamFactory = it }
        }
    }

    fun getHttpDataSourceFactory(): DefaultHttpDataSource.Factory {
        return httpDataSourceFactory
    }

    fun createMediaSource2(context: Context, videoData: HSStream): MediaSource {
        val source = getVideoSource(videoData)
        val dataSourceFactory = createDataSourceFactory(videoData, context)
        val mediaItem = toMediaItem(videoData)
        // The stream type picks the media source; any type not listed throws
        // IllegalStateException.
        return when(source.type){
            "mpd" -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            "ism" -> SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            "m3u8" -> {
                val factory = HlsMediaSource.Factory(dataSourceFactory)
                // LIVE HLS streams skip setAllowChunklessPreparation;
                // every other HLS stream makes it.
                if (videoData.streamType == HSStream.LIVE)
                    Log.d("MediaUtils", "Skip setAllowChunklessPreparation since stream is LIVE")
                else {
                    factory.setAllowChunklessPreparation(true)
                }
                factory.createMediaSource(mediaItem)
            }
            "mp4","webm" -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            else -> throw IllegalStateException("Unsupported type: ${source.type}")
        }
    }


    fun getCache(context: Context): Cache {
        // Media3 allows only one SimpleCache per folder at a time, so the instance is built once
        // and reused.
        return dataSourceFactory ?: synchronized(OfflineMediaSources) {
            dataSourceFactory ?: createCache(context).also { dataSourceFactory = it }
        }
    }

    fun createCacheDataSourceFactory(context: Context): DataSource.Factory {
        // Every factory returned here shares the one on-disk cache from getCache.
        return CacheDataSource.Factory().setCache(getCache(context)).setUpstreamDataSourceFactory(getHttpDataSourceFactory())
    }
}
