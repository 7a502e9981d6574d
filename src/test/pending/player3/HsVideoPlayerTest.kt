package player3

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import androidx.media3.common.Player
import app.network2.PropertyNameMapper
import com.google.gson.GsonBuilder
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
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import stubs.backend.BackendStub
import java.time.Duration

/**
 * J2: the player built the program's way (HsVideoPlayer.Builder -> BuildExoPlayerUseCase, the AVC-aware renderers)
 * plays the stand-in's MP4: READY, then playing with the position advancing. Decoders: Robolectric's codec shadows.
 * Pending: HSStream's subclasses come with VideoStream/User/AnalyticsTracker into the build.
 */
@RunWith(RobolectricTestRunner::class)
class HsVideoPlayerTest {
    private lateinit var backend: BackendStub

    @Before fun setUp() {
        backend = BackendStub.startForApp()
        val codec = ShadowMediaCodec.CodecConfig(1024, 1024) { input, output -> output.put(input) }
        ShadowMediaCodec.addDecoder("video/avc", codec)
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", codec)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("video/avc").setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, "video/avc") })
                .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline; level = MediaCodecInfo.CodecProfileLevel.AVCLevel4 }))
                .build()).build())
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("audio/mp4a-latm").setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/mp4a-latm") }).build()).build())
    }

    @After fun tearDown() = backend.close()

    @Test fun playsTheStandInsClip() {
        val stream = GsonBuilder().setFieldNamingStrategy(PropertyNameMapper()).create().fromJson(
            """{"duration":2,"mediaFiles":{"hd720":{"url":"${backend.baseUrl}media/clip.mp4","type":"mp4"}}}""", Ad::class.java)
        val player = HsVideoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
        player.open(stream, false, 0)
        val exo = player.getExoPlayer()!!
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0
        while (exo.playbackState != Player.STATE_READY && waited++ < 200) { looper.idleFor(Duration.ofMillis(50)); Thread.sleep(5) }
        assertEquals(Player.STATE_READY, exo.playbackState)
        player.play()
        val before = player.getPosition()
        repeat(20) { looper.idleFor(Duration.ofMillis(50)); Thread.sleep(5) }
        assertTrue(exo.isPlaying || exo.playbackState == Player.STATE_ENDED)
        assertTrue(player.getPosition() > before)
        player.release()
    }
}
