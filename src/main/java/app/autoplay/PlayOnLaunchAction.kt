/*
 * Reads the TV autoplay setting for the activity and passes it to the launch callback.
 */
package app.autoplay

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.telmerio.android.common.model.account.Settings

class PlayOnLaunchAction(
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val playVideoStreamOnLaunch: (play: Boolean) -> Unit) : AutoPlayAction(activity, fragmentManager, playVideoStreamOnLaunch) {

    fun playOnLaunch(): ActionResult {
        val shouldPlayVideo = Settings.getTVAutoPlaySetting(activity)
        playVideoStreamOnLaunch(shouldPlayVideo)
        // PLAY_VIDEO_STREAM is returned even when the setting is false; the callback gets the flag
        // and decides whether playback starts.
        return ActionResult.PLAY_VIDEO_STREAM
    }
}
