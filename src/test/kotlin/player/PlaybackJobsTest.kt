package player

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import app.playback2.ChannelState
import app.playback2.PlaybackState
import app.settings.VideoQualityFragment
import androidx.recyclerview.widget.RecyclerView
import com.telmerio.android.common.model.content.video.HSStream
import com.elvivo.newsnation.R
import com.telmerio.android.tv.host.AppRun
import com.telmerio.android.tv.ui.activities.NewsnationMainActivity
import com.telmerio.android.tv.ui.mediacontrollers.FsVideoMediaControllerBase
import com.telmerio.android.tv.ui.player.HSTvVideoPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.annotation.Config

/**
 * The playback jobs from the program's start (through the host): the main screen plays its channel's
 * playlist and the remote's keys drive the full-screen controls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PlaybackJobsTest {
    @get:Rule val run = AppRun()
    private val backend get() = run.backend
    private val host get() = run.host

    private val playback get() = PlaybackState.getInstance()
    private val index get() = ChannelState.getInstance().getCurrentChannel()?.currentPlayingPosition ?: -1
    private val position get() = playback.attachedPlayer?.getPosition() ?: 0L
    private fun fragment() = (host.foreground as NewsnationMainActivity).supportFragmentManager
        .findFragmentById(R.id.main_player_fragment) as HSTvVideoPlayerFragment

    private fun startPlaying() {
        host.launch()
        assertTrue(host.waitUntil { host.foreground is NewsnationMainActivity })
        assertTrue(host.waitUntil(30) { position > 0L })
    }

    private fun controller() = fragment().getMediaController()
    private fun focused() = host.foreground!!.window.decorView.findFocus()?.id
    private fun tags() = host.foreground!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.tags_recycler_view)

    /** The third video, after the pod that the second one asked for, opens its controls on its first tag row, once the rows are bound to its tags. */
    private fun waitForTheThirdVideosControls() = assertTrue(host.waitUntil(60) {
        index == 2 && !playback.hasAd() && position > 0L && !tags().hasPendingAdapterUpdates() &&
            tags().focusedChild?.let { tags().getChildAdapterPosition(it) } == 0
    })

    /** An ended video gives way to the next one; OK, play/pause, next, prev and a held seek step work from the remote. */
    @Test fun videosFollowTheirPlaylistAndTheRemoteDrivesTheControls() {
        startPlaying()
        waitForTheThirdVideosControls()

        // up from the first tag closes the controls; OK then opens them and pauses
        host.key(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(false, controller()!!.isPlaying())
        assertEquals(R.id.btn_video_idle, focused())
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(true, controller()!!.isPlaying())
        assertEquals(R.id.btn_play_pause, focused())
        assertTrue(host.waitUntil { !fragment().isPlaying() })
        // play/pause
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(host.waitUntil { fragment().isPlaying() })
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(host.waitUntil { !fragment().isPlaying() })

        // held OK on rewind: the steps go back to 0 while paused; the seek is reported and play resumes 1.5 s later
        // left from prev goes to thumbs down, right from there to rewind
        host.key(KeyEvent.KEYCODE_DPAD_LEFT)
        host.key(KeyEvent.KEYCODE_DPAD_LEFT)
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(R.id.btn_rewind, focused())
        host.holdKey(KeyEvent.KEYCODE_DPAD_CENTER, 5)
        val seekBar = host.foreground!!.findViewById<android.widget.SeekBar>(R.id.seek_bar)
        assertEquals(0, seekBar.progress)
        assertTrue(!fragment().isPlaying())
        host.waitFor(1600)
        assertTrue(host.waitUntil { fragment().isPlaying() })

        // next, then prev back
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(R.id.btn_next_video, focused())
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(3, index)
        host.key(KeyEvent.KEYCODE_DPAD_LEFT)
        host.key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(R.id.btn_prev_video, focused())
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(2, index)
    }

    /** The pod the second video's start asked for plays before the next video, with the ad controls; its tracking URLs reach the server. */
    @Test fun anAdPodPlaysBeforeContentWithItsControlsAndTracking() {
        startPlaying()
        val labels = mutableSetOf<String>()
        assertTrue(host.waitUntil(40) {
            if (playback.hasAd() && position > 0L) labels += host.visibleText(host.foreground!!.window.decorView)
            index == 2 && !playback.hasAd() && position > 0L
        })
        assertTrue("Ad 1 of 2" in labels && "Ad 2 of 2" in labels)
        assertTrue(backend.trackingHits("ads") >= 1)
        for (ad in listOf("ad1", "ad2")) for (event in listOf("start", "firstQuartile", "midpoint", "thirdQuartile", "complete")) {
            assertTrue("$ad/$event", backend.trackingHits("$ad/$event") >= 1)
        }
        assertEquals(1, backend.trackingHits("v3/start"))
    }

    /** Thumbs up on the controls likes the video: the event reaches the server. */
    @Test fun thumbsUpLikesTheVideo() {
        startPlaying()
        // the thumbs-up button of the full-screen controls (where focus starts differs with timing: pressed by its click)
        fun thumbsUp() = host.foreground!!.findViewById<android.view.View>(R.id.btn_thumbs_up)
        assertTrue(host.waitUntil { !playback.hasAd() && thumbsUp() != null })
        // a refused like leaves the button as the server has it
        backend.failOnce("api/event", 500)
        thumbsUp().performClick()
        assertTrue(host.waitUntil { backend.requests("api/event").isNotEmpty() && !thumbsUp().isSelected })
        thumbsUp().performClick()
        assertTrue(host.waitUntil { backend.requests("api/event").size == 2 })
        val event = backend.requests("api/event").last().body
        assertTrue(event, "\"LIKE\"" in event && "\"v1\"" in event)
    }

    /** OK on a topic row of the controls' tags menu favourites the topic, a second OK unfavourites it. */
    @Test fun theTagsMenuFavouritesAndUnfavouritesATopic() {
        startPlaying()
        // its first tag row is "energy"
        waitForTheThirdVideosControls()
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(host.waitUntil { backend.requests("v1/userTopics").any { it.method == "PUT" && "\"energy\"" in it.body } })
        // the row shows the star once the answer came
        assertTrue(host.waitUntil { tags().focusedChild?.isSelected == true })
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(host.waitUntil { backend.requests("v1/userTopics").any { it.method == "DELETE" } })
    }

    /** The controls' quality button opens the quality list; 480p is the quality and the video is fetched again, going on where it was paused. */
    @Test fun theQualityButtonRestartsTheVideoInTheChosenQuality() {
        startPlaying()
        fun button() = host.foreground!!.findViewById<android.view.View>(R.id.btn_quality)
        assertTrue(host.waitUntil { !playback.hasAd() && button() != null && position > 1000L })
        // paused: the media session tells where
        host.key(KeyEvent.KEYCODE_DPAD_UP)
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        val session = MediaControllerCompat.getMediaController(host.foreground!!)
        assertTrue(host.waitUntil { session.playbackState.state == PlaybackStateCompat.STATE_PAUSED })
        val pausedAt = session.playbackState.position
        button().performClick()
        fun shown() = (host.foreground as NewsnationMainActivity).supportFragmentManager
            .findFragmentByTag(VideoQualityFragment.TAG) as VideoQualityFragment?
        assertTrue(host.waitUntil { shown()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount == 6 })
        val chooser = shown()!!
        assertEquals(listOf("Auto", "1080p", "720p", "480p", "360p", "240p"),
            host.visibleText(chooser.requireView().findViewById(R.id.recycler_view)))
        val before = backend.requests.size
        chooser.requireView().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val url = fragment().getCurrentHSStream()!!.getVideoSourceForQuality("large")!!.url!!
        assertEquals("large", HSStream.VideoQuality.getQuality())
        assertTrue(host.waitUntil { backend.requests.drop(before).any { url.endsWith(it.path + "?v=" + it.query["v"]) } })
        assertTrue(host.waitUntil { chooser.dialog == null })
        // the video goes on where it was
        assertTrue(host.waitUntil { session.playbackState.state == PlaybackStateCompat.STATE_PLAYING })
        assertTrue("paused at $pausedAt, playing at ${session.playbackState.position}", pausedAt > 0 && session.playbackState.position >= pausedAt)
    }

    /** Back on the main screen asks first (cancel goes on playing); after a deep link with exit_on_back it closes the app. */
    @Test fun backAsksBeforeTheAppClosesUnlessTheDeepLinkSaysExitOnBack() {
        startPlaying()
        val main = host.foreground!!
        host.key(KeyEvent.KEYCODE_BACK)
        val question = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(question.isShowing)
        assertEquals("Do you want to exit?", shadowOf(question).message)
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        host.waitFor(500)
        assertTrue(!question.isShowing && host.foreground === main && !main.isFinishing)

        // the deep link opened while the app runs: its main screen closes on Back at once
        host.start(Intent(Intent.ACTION_VIEW, Uri.parse("https://tvnews.example.com/watch/v3?exit_on_back=true")).setPackage(host.app.packageName))
        assertTrue(host.waitUntil { host.foreground.let { it is NewsnationMainActivity && it !== main } })
        val linked = host.foreground!!
        // once its video plays (while the screen sets up, its fragments may hold a back-stack entry that Back pops)
        assertTrue(host.waitUntil { fragment().getMediaController() != null && fragment().isPlaying() && position > 0L })
        assertEquals("v3", ChannelState.getInstance().getCurrentChannel()!!.currentPlayingVideo.streamUrl)
        host.key(KeyEvent.KEYCODE_BACK)
        assertTrue(linked.isFinishing || linked.isDestroyed)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === question)
    }

    /** Unplugging the HDMI output pauses the video, which then stays where it is. */
    @Test fun hdmiUnplugPausesTheVideo() {
        startPlaying()
        val hdmi = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HDMI).build()
        val audio = shadowOf(host.foreground!!.getSystemService(AudioManager::class.java))
        audio.addOutputDevice(hdmi, false)
        val playing = index
        audio.removeOutputDevice(hdmi, true)
        assertTrue(host.waitUntil { !fragment().isPlaying() })
        host.waitFor(2500)
        assertEquals(playing, index)
        assertTrue(!fragment().isPlaying())
    }

    /**
     * The main screen's media session is the activity's controller and tells the player's state; the remote's media
     * keys, which the system's media-session service hands it, pause (the pause beacon reaches the server), play again
     * and go to the next video.
     */
    @Test fun theMediaSessionTellsThePlayersStateAndTakesTheMediaKeys() {
        startPlaying()
        val session = MediaControllerCompat.getMediaController(host.foreground!!)
        assertTrue(host.waitUntil { session.playbackState?.state == PlaybackStateCompat.STATE_PLAYING })
        assertTrue(host.waitUntil { !playback.hasAd() && fragment().isPlaying() })
        val pause = ChannelState.getInstance().getCurrentChannel()!!.currentPlayingVideo.streamUrl + "/pause"
        val paused = backend.trackingHits(pause)
        host.key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        assertTrue(host.waitUntil { !fragment().isPlaying() && session.playbackState?.state == PlaybackStateCompat.STATE_PAUSED })
        assertTrue(host.waitUntil { backend.trackingHits(pause) == paused + 1 })
        host.key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        assertTrue(host.waitUntil { fragment().isPlaying() })
        val before = index
        host.key(KeyEvent.KEYCODE_MEDIA_NEXT)
        assertTrue(host.waitUntil { index == before + 1 })
    }

    /** With captions turned on in the controls, the captioned video's cues show on the screen, as the host reads it. */
    @Test fun captionsShowTheVideosCues() {
        startPlaying()
        // v5, the fifth video of the start's playlist, has captions: its text track shows the CC button
        fun cc() = host.foreground!!.findViewById<android.view.View>(R.id.btn_closed_captions)
        assertTrue(host.waitUntil(120) { index == 4 && !playback.hasAd() && cc()?.visibility == android.view.View.VISIBLE })
        cc().performClick()
        val shown = mutableSetOf<String>()
        assertTrue(host.waitUntil {
            shown += host.visibleText(host.foreground!!.window.decorView)
            "Second caption line" in shown
        })
    }
}
