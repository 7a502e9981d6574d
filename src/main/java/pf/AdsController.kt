package pf

import app.playback2.PlaybackState
import androidx.media3.ui.SubtitleView
import player3.VideoPlayer

/**
 * Binds the player screen to the shared player: its state and progress callbacks go to the
 * listener, its cues to the subtitle view.
 */
class AdsController(
    private val playbackRepository: PlaybackState,
    private val helper: AdsControllerHelper
) {
    fun bind(listener: VideoPlayer.AdsListener, subtitleView: SubtitleView) {
        val player = helper.getPlayer(subtitleView.context)
        player.setAdsListener(listener)
        player.setSubtitleView(subtitleView)
    }
}
