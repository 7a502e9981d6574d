package volume

import app.playback2.ChannelState
import app.playback2.PlaybackState
import com.telmerio.android.common.model.account.Settings
import com.telmerio.android.common.model.ads.Ad
import device.AppContext

/**
 * Sets the attached player's volume from the default volume (a percentage) of the ad or of the video
 * at the current position, when the volume normalization setting is on. A video without its own
 * default takes its channel's; 0 or the setting off means full volume.
 */
class NormalizeVolumeUseCase(
    private val channelsRepository: ChannelState,
    private val playbackRepository: PlaybackState
) {
    fun normalizeAdVolume(ad: Ad) {
        applyVolume(ad.defaultVolume)
    }

    fun normalizeVideoVolume() {
        val streamVolume = playbackRepository.getStreamAtCurrentPosition()?.defaultVolume ?: 0
        applyVolume(if (streamVolume > 0) streamVolume else channelsRepository.getCurrentChannel()?.defaultVolume ?: 0)
    }

    private fun applyVolume(percent: Int) {
        val player = playbackRepository.attachedPlayer ?: return
        if (percent > 0 && Settings.getVolumeNormalizationSetting(AppContext.getContext())) {
            player.setVolume(percent / 100f)
        } else {
            player.setVolume(1f)
        }
    }
}
