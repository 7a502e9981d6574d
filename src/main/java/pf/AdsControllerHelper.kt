package pf

import android.content.Context
import app.playback2.PlaybackState
import player3.HsVideoPlayer

/**
 * Gives the player screen the shared player: the one attached to the playback state, or a new one
 * built with the playback's priority task manager and attached there.
 */
class AdsControllerHelper(private val playbackRepository: PlaybackState) {
    fun getPlayer(context: Context): HsVideoPlayer {
        (playbackRepository.attachedPlayer as? HsVideoPlayer)?.let { return it }
        val player = HsVideoPlayer.Builder(context.applicationContext)
            .setPriorityTaskManager(playbackRepository.priorityTaskManager)
            .build()
        playbackRepository.attachPlayer(player)
        return player
    }
}
