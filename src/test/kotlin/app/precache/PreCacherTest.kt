package app.precache

import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.datasource.DataSpec
import android.net.Uri
import app.flags.PreCacheUseCase
import app.network2.PropertyNameMapper
import app.playback2.FeatureFlagsHolder
import com.google.gson.GsonBuilder
import com.telmerio.android.common.model.ads.Ad
import com.telmerio.android.common.model.flagmanager.FeatureFlags
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStub

/**
 * The pre-cache policy comes from the feature flags (PreCacheUseCase) and PreCacher keeps to it: only the first
 * bytes_per_stream bytes of the next stream are fetched, the cache stays within max_cache_size by dropping the least
 * recently used stream, and nothing is fetched once free disk space is at or below min_available_space.
 */
@RunWith(RobolectricTestRunner::class)
class PreCacherTest {
    private lateinit var backend: BackendStub
    private val gson = GsonBuilder().setFieldNamingStrategy(PropertyNameMapper()).create()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        backend = BackendStub.startForApp() as BackendStub
    }

    @After fun tearDown() = backend.close()

    private fun stream(file: String) = gson.fromJson(
        """{"duration":2,"mediaFiles":{"hd720":{"url":"${backend.baseUrl}media/$file","type":"mp4"}}}""", Ad::class.java)

    private fun applyFlags(bytesPerStream: Int, maxCacheSize: Long, minAvailableSpace: Long) = runBlocking {
        val flags = FeatureFlagsHolder.getInstance()
        flags.setFeatureFlags(gson.fromJson("""{"precacher":{"content":{"enable":true,"bytes_per_stream":$bytesPerStream},
            "ad":{"enable":true,"bytes_per_stream":$bytesPerStream},
            "limit":{"min_available_space":$minAvailableSpace,"max_cache_size":$maxCacheSize}}}""", FeatureFlags::class.java))
        PreCacheUseCase(flags, PreCacher.getInstance())()
    }

    private fun isCached(file: String): Boolean {
        val key = CacheKeyFactory.DEFAULT.buildCacheKey(DataSpec(Uri.parse("${backend.baseUrl}media/$file")))
        return CacheProvider.getCache(context).getCachedBytes(key, 0, Long.MAX_VALUE) > 0
    }

    @Test fun keepsToTheFlagsLimits() = runBlocking {
        val preCacher = PreCacher.getInstance()
        applyFlags(4096, 6000, 10L * 1024 * 1024)

        preCacher.cacheStream(stream("clip.mp4"))
        assertEquals(4096L, CacheProvider.spaceUsed(context))

        // a second stream pushes the cache over 6000 bytes: the older one is dropped
        preCacher.cacheStream(stream("ad.mp4"))
        assertEquals(4096L, CacheProvider.spaceUsed(context))
        assertFalse(isCached("clip.mp4"))
        assertTrue(isCached("ad.mp4"))
        assertEquals(2, backend.requests("media/clip.mp4").size + backend.requests("media/ad.mp4").size)

        // more free space asked for than the disk has: nothing is fetched and pre-caching turns off
        applyFlags(4096, 6000, CacheProvider.availableSpace(context))
        preCacher.cacheStream(stream("clip.mp4"))
        assertFalse(isCached("clip.mp4"))
        assertEquals(1, backend.requests("media/clip.mp4").size)
        assertFalse(preCacher.isHlsEnabled())
    }
}
