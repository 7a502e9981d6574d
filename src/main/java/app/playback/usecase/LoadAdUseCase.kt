/*
 * Takes the next ad from the queue, stores it in the playback state and checks that it can be
 * played. It returns true only when the ad has a URL for the current video quality.
 */
package app.playback.usecase

import android.util.Log
import app.playback2.PlaybackState
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.content.video.HSStream

class LoadAdUseCase(
    private val playbackRepository: PlaybackState,
    private val adQueue: AdQueue
) {
    private val analytics
        get() = playbackRepository.eventListener

    operator fun invoke(): Boolean {
        Log.d("LoadAdUseCase", "loadAd()")

        playbackRepository.setAd(adQueue.getAd())

        val ad = playbackRepository.adStateFlow.value
        if(ad == null) {
            Log.e("LoadAdUseCase", "Ad is null")
            return false
        }

        // This is an identity check, so the ad's events are sent to analytics only when they are
        // not already the pending ones; a repeat load does not send them twice.
        if (analytics?.pendingEvent !== ad.events)
            analytics?.onEvent(ad.events)

        val currentQuality = HSStream.VideoQuality.getQuality()
        val adVideoLink = ad.getVideoSourceForQuality(currentQuality)
        // An ad with no usable source is reported with error code 401 when it has events, then
        // cleared from state so it is not played.
        if (adVideoLink == null || adVideoLink.url == null) {
            Log.e("LoadAdUseCase", "No ad source found")
            if (ad.events != null) {
                val params = hashMapOf<String, String?>()
                params["[ERRORCODE]"] = "401"
                analytics?.onTrack("error", params)
            }
            playbackRepository.clearAd()
            return false
        }
        return true
    }
}
