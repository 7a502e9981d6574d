/*
 * Builds a StreamTrackingManager from the three callbacks and installs it as the playback state's
 * event listener, replacing any listener set before.
 */
package app.playback.usecase

import ads.tracking.StreamTrackingManager
import app.playback2.PlaybackState

class SetPlayerListenersUseCase(
    private val playbackRepository: PlaybackState
) {
    fun setPlayerListeners(
        playerMacroMapProvider: StreamTrackingManager.ParamsProvider,
        onTimedActionListener: StreamTrackingManager.UrlCallback,
        onAdReceivedListener: StreamTrackingManager.AdsCallback
    ) {
        playbackRepository.eventListener =
            StreamTrackingManager(playerMacroMapProvider)
                .setCallbackSender(onTimedActionListener)
                .setAdsConsumer(onAdReceivedListener)
    }

}
