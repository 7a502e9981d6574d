package modaldialog

import androidx.compose.runtime.mutableStateOf
import com.telmerio.android.tv.ui.hostedComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telmerio.android.common.model.content.networkresponse.ModalDialogButton
import com.telmerio.android.common.model.content.networkresponse.ModalDialogObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server modal: its text and buttons show, a button hands on its action, and a button added later gets focus handling. */
@RunWith(RobolectricTestRunner::class)
class ModalDialogTest {
    @get:Rule val compose = hostedComposeRule()

    private fun modal(vararg buttons: ModalDialogButton) =
        ModalDialogObject("m1", null, "info", "", "Hello", "A message from the server", "", buttons.toList())

    @Test fun buttonHandsOnItsActionAndALaterButtonIsFocusable() {
        val actions = mutableListOf<String?>()
        val shown = mutableStateOf(modal(ModalDialogButton("Watch", "playVideo")))
        compose.setContent { ModalDialog(shown.value, onAction = { actions += it }, onDismiss = {}) }

        compose.onNodeWithText("Hello").assertExists()
        compose.onNodeWithText("A message from the server").assertExists()
        compose.onNodeWithText("Watch").performClick()
        assertEquals(listOf<String?>("playVideo"), actions)

        // A second button after the first composition (what addDismissButton does) used to index
        // past the remembered focus list.
        shown.value = modal(ModalDialogButton("Watch", "playVideo"), ModalDialogButton("Got it", "dismiss"))
        compose.onNodeWithText("Got it").performClick()
        assertEquals(listOf<String?>("playVideo", "dismiss"), actions)
    }

    @Test fun aModalWithoutButtonsShows() {
        compose.setContent { ModalDialog(modal(), onAction = {}, onDismiss = {}) }
        compose.onNodeWithText("Hello").assertExists()
    }
}
