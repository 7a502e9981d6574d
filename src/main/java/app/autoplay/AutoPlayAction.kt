/*
 * Abstract base for launch actions that keeps the activity, fragment manager and play-on-launch
 * callback, and declares the two results an action can report.
 */
package app.autoplay

import android.app.Activity
import androidx.fragment.app.FragmentManager
import device.AppContext

abstract class AutoPlayAction(
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val playVideoStreamOnLaunch: (play: Boolean) -> Unit) {

    enum class ActionResult {
        PLAY_VIDEO_STREAM,
        SHOW_CONFIG_HEADLINES
    }

    private val context by lazy { AppContext.getAppContext() }
}
