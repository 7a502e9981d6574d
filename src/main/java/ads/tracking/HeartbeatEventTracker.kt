/*
 * Runs repeating heartbeat tasks on a Handler bound to the looper of the thread that constructs
 * the tracker. addHeartbeat wraps the caller's task so that, after running, it posts itself again
 * after the heartbeat's loopTimeMs. startHeartbeats posts every registered runnable once to begin
 * the loops. stopHeartbeats removes the pending posts from the Handler.
 */
package ads.tracking

import android.os.Handler
import android.util.Log
import com.telmerio.android.common.model.content.video.HSStream
import device.AppContext

internal class HeartbeatEventTracker {

    companion object

    private val handler: Handler = Handler()
    private val heartbeatRunnables: MutableMap<HSStream.Heartbeat, Runnable> = HashMap()

    private fun logDebug(message: String) {
        if (AppContext.isDebug()) Log.d("HeartbeatEventTracker", message)
    }

    /** Schedules a one-time runnable to fire after [heartbeat]'s loop time. */
    private fun scheduleHeartbeat(heartbeat: HSStream.Heartbeat) {
        // The wrapped runnable is looked up in the map, so a heartbeat that was never added posts
        // nothing.
        heartbeatRunnables[heartbeat]?.let {
            handler.postDelayed(it, heartbeat.loopTimeMs)
        }
    }

    fun addHeartbeat(heartbeat: HSStream.Heartbeat, executeOnHeartbeat: Runnable) {
        val mergedRunnable = Runnable {
            executeOnHeartbeat.run()
            scheduleHeartbeat(heartbeat)  // Reschedule for next execution
        }
        // Adding a heartbeat that is already a key replaces its wrapped runnable.
        heartbeatRunnables[heartbeat] = mergedRunnable
    }

    fun startHeartbeats() {
        heartbeatRunnables.forEach { (heartbeat, _) ->
            scheduleHeartbeat(heartbeat)
            logDebug("Starting heartBeatEvent, loopTime=${heartbeat.loopTime}")
        }
    }

    fun stopHeartbeats() {
        if (heartbeatRunnables.isNotEmpty()) {
            logDebug("Stopping runnables (size ${heartbeatRunnables.size})")
        }
        // Removing callbacks cancels each next scheduled run, but the entries stay in the map, so
        // a later startHeartbeats restarts the same loops.
        heartbeatRunnables.forEach { (_, runnable) ->
            handler.removeCallbacks(runnable)
        }
    }
}
