/*
 * Repeats an action on a Handler for as long as start keeps being called, and speeds up over time.
 * Each start re-arms a stop that fires minDelay ms later. Each run posts the action, re-posts
 * itself after currentDelay, then shortens that delay.
 */
package app.device

import android.os.Handler
import android.util.Log

class RepeatAction(
    private val initialDelay: Int,
    private val decrement: Int,
    private val minDelay: Int,
    private val action: Runnable,
) {
    /**
     * Handler() binds to the constructing thread's Looper, so this must be built on a Looper
     * thread, and all runnables run there.
     */
    private val handler = Handler()
    private var currentDelay: Int = initialDelay
    private var pendingRunnable: Runnable? = null

    fun start() {
        if (pendingRunnable == null) {
            scheduleNext()
        }
        // Each call pushes the stop back by minDelay ms
        handler.removeCallbacks(stopRunnable)
        handler.postDelayed(stopRunnable, minDelay.toLong())
    }

    private val stopRunnable: Runnable = Runnable {
        stopAction(this)
    }

    private fun scheduleNext() {
        val nextRunnable = Runnable {
            runAction(this)
        }
        pendingRunnable = nextRunnable
        handler.post(pendingRunnable!!)
    }

    companion object {
        private const val TAG = "RepeatAction"

        private fun runAction(repeatAction: RepeatAction) = with(repeatAction) {
            handler.post(action)
            Log.d(TAG, "actionRunnable postDelayed by $currentDelay ms")
            // With initialDelay 500, decrement 100 and minDelay 150, the gaps are 500, 400, 300,
            // 200, 200, because 200−100 falls below 150.
            pendingRunnable?.let {
                handler.postDelayed(it, currentDelay.toLong())
            }
            // Shorten the interval on every run, but never below minDelay
            if (currentDelay - decrement >= minDelay) currentDelay -= decrement
        }

        private fun stopAction(repeatAction: RepeatAction) = with(repeatAction) {
            pendingRunnable?.let {
                handler.removeCallbacks(it)
            }
            // Nulling it lets the next start schedule a fresh run, while currentDelay keeps its
            // shortened value.
            pendingRunnable = null
            Log.d(TAG, "actionRunnable stopped and set to null")
        }
    }
}
