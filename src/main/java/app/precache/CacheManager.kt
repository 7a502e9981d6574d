/*
 * Builds and holds Media3 data source factories that read media through a shared on-disk cache and
 * fall back to HTTP over OkHttp. Each factory lazily takes the single cache from CacheProvider,
 * and its upstream is the OkHttp factory, which logs each request and sets a user agent. One
 * factory also gates upstream reads through the PriorityTaskManager held by PlaybackState. The one
 * CacheDataSource handed out is made from that factory, so repeated calls return the same
 * instance.
 */
package app.precache

import android.content.Context
import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import app.device.DeviceInfo
import app.logging.OkHttpLogCollector
import app.network2.HeaderInterceptor
import app.playback2.PlaybackState
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class CacheManager(
    private val appContext: Context,
    private val playbackRepository: PlaybackState = PlaybackState.getInstance()
) {

    companion object

    // --- Providers ---

    @get:JvmName("cacheDataSourceFactoryLazy")
    private val cacheDataSourceFactory by lazy { getCache().buildFactory() }
    @get:JvmName("cacheDataSourceLazy")
    private val cacheDataSource by lazy { getPriorityFactory().createDataSource() }
    @get:JvmName("httpClientLazy")
    private val httpClient by lazy {

        val logCollector = OkHttpLogCollector()
        val httpLoggingInterceptor = HttpLoggingInterceptor(logCollector).apply {
            // BASIC logs only the request and response lines, not headers or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }
        // Logging is added first, so it records each request before HeaderInterceptor changes it.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(HeaderInterceptor())
            .build()

        OkHttpDataSource.Factory(okHttpClient).setUserAgent(DeviceInfo.userAgent)
    }

    private val priorityCacheFactory by lazy {
        getCache().buildFactory()
            .setUpstreamPriorityTaskManager(getTaskManager())
            // the pre-cache task's own priority (Mp4PreCacher), which its reads must match to proceed
            .setUpstreamPriority(-1000)
    }

    fun getCacheDataSourceFactory(): CacheDataSource.Factory = cacheDataSourceFactory

    fun getCacheDataSource(): CacheDataSource = cacheDataSource

    fun getHttpClient(): OkHttpDataSource.Factory = httpClient

    private fun getPriorityFactory(): CacheDataSource.Factory = priorityCacheFactory

    private fun getCache(): Cache = CacheProvider.getCache(appContext)

    private fun getTaskManager(): PriorityTaskManager = playbackRepository.priorityTaskManager

    /**
     * Shared by both cached factories; after a cache error, the flag makes later reads bypass the
     * cache and go straight to the upstream HTTP source.
     */
    private fun Cache.buildFactory(): CacheDataSource.Factory {
        return CacheDataSource.Factory()
            .setCache(this)
            .setEventListener(CacheReadListener())
            .setUpstreamDataSourceFactory(getHttpClient())
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
