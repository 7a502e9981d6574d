package app.debug

import android.app.Application
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import com.telmerio.android.tv.ui.hidden.HiddenSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The hidden-code matcher: LDULRLURLR on the D-pad, with any other keys between, opens the
 * hidden settings; a wrong sequence, or another key after the code, opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class HiddenSettingsCheckerTest {
    @Test fun theCodeOpensHiddenSettings() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // a new process: a checker made by an earlier test may have passed its 40 seconds
        HiddenSettingsChecker::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val checker = HiddenSettingsChecker.getInstance()
        val keys = mapOf('L' to KeyEvent.KEYCODE_DPAD_LEFT, 'R' to KeyEvent.KEYCODE_DPAD_RIGHT,
            'U' to KeyEvent.KEYCODE_DPAD_UP, 'D' to KeyEvent.KEYCODE_DPAD_DOWN)
        "LDULRLURL".forEach { checker.onKeyPressed(keys.getValue(it)) }
        checker.onKeyPressed(KeyEvent.KEYCODE_DPAD_CENTER)
        assertNull(shadowOf(app).nextStartedActivity)
        checker.onKeyPressed(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(HiddenSettingsActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // a further launch needs the whole code again: another key after it opens nothing
        checker.onKeyPressed(KeyEvent.KEYCODE_DPAD_CENTER)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
