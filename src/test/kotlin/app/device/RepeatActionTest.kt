package app.device

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The seek-step hold-repeat: the interval shortens by the decrement down to the minimum, and stops when the key is no longer held. */
@RunWith(RobolectricTestRunner::class)
class RepeatActionTest {
    @Test fun repeatsFasterWhileHeldAndStopsWhenReleased() {
        val looper = shadowOf(Looper.getMainLooper())
        var runs = 0
        val repeat = RepeatAction(initialDelay = 300, decrement = 100, minDelay = 100) { runs++ }
        repeat.start()
        looper.idle()
        assertEquals(1, runs)
        // held: the key repeat calls start() again before minDelay elapses
        for (i in 0 until 6) { looper.idleFor(Duration.ofMillis(50)); repeat.start() }
        // 300 ms so far: runs at 0 and 300 (interval 300, then 200)
        assertEquals(2, runs)
        for (i in 0 until 6) { looper.idleFor(Duration.ofMillis(50)); repeat.start() }
        // 600 ms: runs at 500 (interval now 100 = minDelay), 600
        assertEquals(4, runs)
        looper.idleFor(Duration.ofSeconds(2))
        // released: the stop fires minDelay after the last start, at most one more run
        val after = runs
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(after, runs)
    }
}
