/*
 * After a delay in seconds read from the view model, the player fragment switches to fullscreen,
 * but only if it is playing and the device lacks picture-in-picture. startRunning launches the
 * wait on the scope, and stopRunning cancels only the job from the latest launch. cancel ends the
 * whole scope, so any later startRunning launches nothing.
 */
package app.keyboard

import app.device.DeviceInfo
import com.telmerio.android.tv.ui.player.HSTvVideoPlayerFragment
import com.telmerio.android.tv.ui.viewmodels.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FullScreenScheduler(
    private val fragment: HSTvVideoPlayerFragment?,
    private val viewModel: MainViewModel
) {
    private var scope = CoroutineScope(Dispatchers.Main)
    private var job: Job? = null

    fun cancel() {
        scope.cancel()
    }

    fun startRunning() {
        // Each call replaces job, so stopRunning reaches only the most recent launch.
        job = scope.launch(Dispatchers.Default) {
            var auto = viewModel.getAutoFullScreen()

            // A value of -1 turns the feature off before any delay.
            if(auto == -1) return@launch

            val oneSecond = 1000L
            // For example, auto = 5 waits 5 * 1000 = 5000 ms.
            delay(auto * oneSecond)


            // A null fragment does nothing.
            if(fragment != null) {
                // The fragment's player and view calls run back on the main thread.
                withContext(Dispatchers.Main) {
                    val context = fragment.context
                    if(context != null && !DeviceInfo.isPictureInPictureSupported(context) && fragment.isPlaying()) {
                        fragment.setFullscreen(true)
                    }
                }
            }
        }
    }

    fun stopRunning() {
        job?.cancel()
    }
}
