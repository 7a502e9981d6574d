/*
 * Builds the map of ad-tracking macros, keyed by bracketed placeholders such as [PL_ID]. Values
 * come from the attached player, the current stream, the ad queue and the channel state. With no
 * attached player, the map is returned empty.
 */
package app.playback.usecase

import app.playback2.ChannelState
import app.playback2.PlaybackState
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.content.video.VideoStream
import player3.VideoPlayer
import app.device.DateUtils
import kotlin.math.max

class AdTrackingParams(
    private val playbackRepository : PlaybackState,
    private val channelsRepository: ChannelState
) {
    private fun log(message: String) {
    }

    private fun getPlayer(): VideoPlayer? {
        return playbackRepository.attachedPlayer
    }

    private fun getPlaybackIdText(): String {
        return playbackRepository.sessionId.toString()
    }

    private fun getCurrentStream(): VideoStream? {
        // When the session id's text equals that literal, the repository's currentStream is used
        // instead of the stream at the current position; the same test chooses the playlist id
        // source below.
        return if(getPlaybackIdText() == "pl refrsh") playbackRepository.currentStream else playbackRepository.getStreamAtCurrentPosition()
    }

    operator fun invoke(): MutableMap<String, String> {
        val adParams: MutableMap<String, String> = HashMap()


        // Every entry depends on a player, so nothing is filled in without one.
        if (getPlayer() != null) {
            val videoWidth = getPlayer()!!.getVideoWidth()
            val videoHeight = getPlayer()!!.getVideoHeight()

            // Negative sizes are clamped to 0; these two values go to [P_W] and [P_H].
            val adInsertionTime = max(videoWidth, 0)
            val adInsertionType = max(videoHeight, 0)

            //set the number of queued ads that will be requested
            val adQueueSize = AdQueue.getInstance().getQueueLength()


            //set the number of milliseconds that have already been watched by the user
            var adTotalTime = 0L
            // Watched time stays 0 without a current stream and is never negative; for example,
            // 90000 ms is written raw to [AD_MT] and formatted by DateUtils for [CONTENTPLAYHEAD].
            if(getCurrentStream() != null) adTotalTime = max(
                getCurrentStream()!!.watchedTimeMs, 0L
            )

            val durationStr = DateUtils.formatDuration(adTotalTime)
            val playbackId = playbackRepository.streamIndex

            // Both are nullable, so without a stream [ST_MT] and [RB_C] hold the text "null".
            val startupTime = getCurrentStream()?.startupTime
            val bufferCount = getCurrentStream()?.bufferCount
            val playerUrl = getPlayer()!!.getVideoUrl()

            val entryPoint = "${playbackRepository.entryPoint}"

            var playlistId = ""
            // In the literal-match case, the current channel's previous playlist id is used, which
            // becomes the text "null" when there is no channel; otherwise the selected playlist id
            // is used, or an empty string.
            playlistId = if(getPlaybackIdText() == "pl refrsh") "${channelsRepository.getCurrentChannel()?.previousPlaylistId}"
            else channelsRepository.getSelectedPlaylistId().value ?: ""

            log("playlistId: $playlistId")
            log("streamUrl: ${getCurrentStream()?.streamUrl}")

            adParams["[PL_ID]"] = playlistId

            adParams["[P_W]"] = adInsertionTime.toString()
            adParams["[P_H]"] = adInsertionType.toString()
            adParams["[S_CTX]"] = entryPoint
            adParams["[E_CTX]"] = getPlaybackIdText()
            adParams["[AD_MT]"] = adTotalTime.toString()
            adParams["[AD_Q]"] = adQueueSize.toString()
            adParams["[ASSETURI]"] = playerUrl.toString()
            adParams["[CONTENTPLAYHEAD]"] = durationStr
            adParams["[PLB_ID]"] = playbackId.toString()
            adParams["[ST_MT]"] = startupTime.toString()
            adParams["[RB_C]"] = bufferCount.toString()
            // [HS_URL] and [R_CTX] are added only when present, so callers must not expect these
            // keys in every map.
            if(getCurrentStream() != null) {
                adParams["[HS_URL]"] = getCurrentStream()!!.streamUrl
                if (getCurrentStream()!!.resetContext != null) {
                    adParams["[R_CTX]"] = getCurrentStream()!!.resetContext
                }
            }
        }
        return adParams
    }
}
