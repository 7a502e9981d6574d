package player3

import android.os.Looper
import androidx.media3.common.Player
import app.network2.PropertyNameMapper
import com.google.gson.GsonBuilder
import com.telmerio.android.tv.host.Decoders
import com.telmerio.android.common.model.ads.Ad
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import java.time.Duration

/**
 * The player built the program's way (HsVideoPlayer.Builder -> BuildExoPlayerUseCase, the AVC-aware renderers)
 * plays the stand-in's MP4: READY, then playing with the position advancing. Decoders: Robolectric's codec shadows.
 */
@RunWith(RobolectricTestRunner::class)
class HsVideoPlayerTest {
    private lateinit var backend: BackendStub

    @Before fun setUp() {
        backend = BackendStub.startForApp() as BackendStub
        Decoders.register()
    }

    @After fun tearDown() = backend.close()

    @Test fun playsTheStandInsClip() {
        // PropertyNameMapper is the field naming strategy, so these JSON keys must be the names it
        // maps to the Ad's fields.
        val stream = GsonBuilder().setFieldNamingStrategy(PropertyNameMapper()).create().fromJson(
            """{"duration":2,"mediaFiles":{"hd720":{"url":"${backend.baseUrl}media/clip.mp4","type":"mp4"}}}""", Ad::class.java)
        val player = HsVideoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
        player.open(stream, false, 0)
        val exo = player.getExoPlayer()!!
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0
        // At most 200 rounds: 10 s of looper time and about 4 s of real sleep for the loading
        // threads.
        while (exo.playbackState != Player.STATE_READY && waited++ < 200) { looper.idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertEquals(Player.STATE_READY, exo.playbackState)
        player.play()
        val before = player.getPosition()
        repeat(20) { looper.idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        // A short clip may already have ended after 1 s of looper time, and that also passes.
        assertTrue(exo.isPlaying || exo.playbackState == Player.STATE_ENDED)
        assertTrue(player.getPosition() > before)
        player.release()
    }
}
