/*
 * Checks DateUtils' time texts for the scrubber and ads, and KeyUtils' mapping of direction names
 * to key events.
 */
package app.device

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Scrubber and ad time texts and the stick-to-D-pad key mapping of the full-screen controls. */
@RunWith(RobolectricTestRunner::class)
class DateAndKeyUtilsTest {
    @Test fun formatsPlayerTimes() {
        // Negative input clamps to "0:00". 65_999 ms is truncated to 65 s, which shows as "1:05".
        assertEquals("0:00", DateUtils.formatDuration(-5))
        assertEquals("1:05", DateUtils.formatDuration(65_999))
        // 3_661_000 ms is 1 h 1 min 1 s. formatDuration shows the hours, while formatTime folds
        // them into 61 minutes.
        assertEquals("1:01:01", DateUtils.formatDuration(3_661_000))
        assertEquals("61:01", DateUtils.formatTime(3_661_000))
    }

    @Test fun mapsDirectionsAndIgnoresSystemKeys() {
        // Accepts both a bare direction, like the "left" that MotionEventUtils gives, and a
        // KEYCODE name. The events are built as key-down.
        assertEquals(KeyEvent.KEYCODE_DPAD_LEFT, KeyUtils.toKeyEvent("left").keyCode)
        assertEquals(KeyEvent.KEYCODE_DPAD_UP, KeyUtils.toKeyEvent("KEYCODE_DPAD_UP").keyCode)
        assertEquals(KeyEvent.ACTION_DOWN, KeyUtils.toKeyEvent("DOWN").action)
        // Back and volume keys are ignored, while the D-pad centre key is not.
        assertTrue(KeyUtils.isIgnoredKey(KeyEvent.KEYCODE_BACK))
        assertTrue(KeyUtils.isIgnoredKey(KeyEvent.KEYCODE_VOLUME_UP))
        assertFalse(KeyUtils.isIgnoredKey(KeyEvent.KEYCODE_DPAD_CENTER))
    }
}
