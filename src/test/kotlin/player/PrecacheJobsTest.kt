package player

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory
import app.playback2.PlaybackState
import app.precache.CacheProvider
import com.telmerio.android.tv.host.AppRun
import com.telmerio.android.tv.ui.activities.NewsnationMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Pre-caching from the program's start (through the host): the stand-in's features turn it on with 4096 bytes per
 * stream, and every stream's file carries its id (media/<file>?v=<id>), so each one's fetches and cache entry tell apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PrecacheJobsTest {
    @get:Rule val run = AppRun()
    private val backend get() = run.backend
    private val host get() = run.host

    private val playback get() = PlaybackState.getInstance()
    private val position get() = playback.attachedPlayer?.getPosition() ?: 0L

    private fun url(file: String) = "${backend.baseUrl}media/$file"
    private fun cachedBytes(file: String) = CacheProvider.getCache(RuntimeEnvironment.getApplication())
        .getCachedBytes(CacheKeyFactory.DEFAULT.buildCacheKey(DataSpec(Uri.parse(url(file)))), 0, Long.MAX_VALUE)
    private fun fetches(file: String) = backend.requests.filter { url(file).endsWith(it.path + "?v=" + it.query["v"]) }

    /** The next video and the pod's next ad are cached before they play; a video that fails to play leaves the cache. */
    @Test fun upcomingStreamsArePreCachedAndAFailedOneIsRemoved() {
        host.launch()
        assertTrue(host.waitUntil { host.foreground is NewsnationMainActivity })
        assertTrue(host.waitUntil(30) { position > 0L })

        // the third video's first 4096 bytes: its first fetch is the pre-cache's, before it plays
        assertTrue(host.waitUntil { cachedBytes("clip-4s.mp4?v=v3") == 4096L })
        assertEquals("bytes=0-4095", fetches("clip-4s.mp4?v=v3").first().headers["range"])
        // the rest of it will fail to load
        backend.failOnce("media/clip-4s.mp4?v=v3", 416)

        // the ad pod before the third video (the second one asked for it): while its first ad plays, the second ad is cached
        assertTrue(host.waitUntil(20) { playback.hasAd() })
        assertTrue(host.waitUntil { cachedBytes("ad.mp4?v=ad2") == 4096L })
        assertEquals("bytes=0-4095", fetches("ad.mp4?v=ad2").first().headers["range"])

        // the third video plays its cached start, the rest fails: it is removed from the cache
        assertTrue(host.waitUntil(30) { fetches("clip-4s.mp4?v=v3").size >= 2 })
        assertTrue(host.waitUntil { cachedBytes("clip-4s.mp4?v=v3") == 0L })
    }
}
