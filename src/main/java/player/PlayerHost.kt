/*
 * Gathers the player's views, media controllers, ads fragment and layout callbacks behind one set
 * of calls for start, key and speech input, controls, ads and release. As shown, each method
 * returns at once without using these dependencies, and isFullscreen always answers false.
 */
package player

import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.BrowseFrameLayout
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.tv.ui.mediacontrollers.FsAdsMediaControllerFragment
import com.telmerio.android.tv.ui.mediacontrollers.LifecycleMediaController
import com.telmerio.android.tv.ui.player.HSTvVideoPlayerFragment

/**
 * The margin callback takes its values as top, bottom, left, right, not in left-top-right-bottom
 * order.
 */
class PlayerHost(
    private val context: Context,
    private val rootLayout: BrowseFrameLayout,
    private val keyHandler: AdPlayerControl.ControlsListener,
    private val modelController: ModelController,
    private val fsVideoMediaController: LifecycleMediaController,
    private val fsAdsMediaController: FsAdsMediaControllerFragment,
    private val adsVideoFragment: HSTvVideoPlayerFragment,
    private val playerContainer: View,
    private val firePendingAppAction: (String, String) -> Unit,
    private val openChooseLocation: (action: String, actionUrl: String) -> Unit,
    private val setPlayerContainerTo: (topMargin: Int, bottomMargin: Int, leftMargin: Int, rightMargin: Int) -> Unit,
    private val setPlayerContainerToFullscreen: () -> Unit,
) {

    fun onStart() {}
    fun onDirectionKey(direction: String, event: KeyEvent) {}
    fun onSpeechResult(inputText: String, resultJson: String) {}
    fun hideControls() {}
    fun showControls() {}
    fun setAdsPlaying(playing: Boolean) {}
    fun openShow(slug: String) {}
    /**
     * Returns false in every case, whatever the container's state.
     */
    fun isFullscreen(): Boolean { return false }
    fun release() {}
}
