/*
 * Renders SearchSectionView alone and records every text it hands to onSearchTextChange, so the
 * list's last entry is the current query. Keys are found by their label together with a click
 * action and clicked through semantics, with an idle wait after each press so recomposition and
 * the callback finish before the next check. The second test drives spokenText from a
 * mutableStateOf, so changing it recomposes the view with the new value.
 */
package com.telmerio.android.tv.ui.search.main

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import com.telmerio.android.tv.ui.hostedComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Typing on the search screen's on-screen keyboard: keys append, "_" is a space, ⌫ deletes, Clear empties. */
@RunWith(RobolectricTestRunner::class)
class SearchSectionViewTest {
    @get:Rule val compose = hostedComposeRule()

    @Test fun keysBuildTheQueryHandedToTheSearch() {
        // Every callback is kept, but only the last entry counts as the query.
        val texts = mutableListOf<String>()
        compose.setContent {
            SearchSectionView(
                isVoiceEnabled = false,
                isListening = false,
                startListening = {},
                stopListening = {},
                keyboardFocusRequester = FocusRequester(),
                onSearchTextChange = { texts += it },
                spokenText = ""
            )
        }
        fun key(label: String) {
            // A click action is required so that a key label is not confused with the query
            // display showing the same text.
            compose.onNode(hasText(label) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForIdle()
        }
        // Traced: s, t, "_" as a space, then m gives "st m"; ⌫ removes only the last character,
        // leaving "st "; Clear leaves "".
        key("s"); key("t"); key("_"); key("m")
        assertEquals("st m", texts.last())
        key("\u232B")
        assertEquals("st ", texts.last())
        key("Clear")
        assertEquals("", texts.last())
    }

    @Test fun spokenTextReplacesTheTypedText() {
        val texts = mutableListOf<String>()
        var spoken by mutableStateOf("")
        compose.setContent {
            // Positional arguments in the same order as the named ones in the test above.
            SearchSectionView(false, false, {}, {}, FocusRequester(), { texts += it }, spoken)
        }
        // Typed text is present before the spoken value arrives, so the result shows spoken text
        // replacing it rather than appending: "storm coast", not "astorm coast".
        compose.onNode(hasText("a") and hasClickAction()).performClick()
        compose.waitForIdle()
        spoken = "storm coast"
        compose.waitForIdle()
        assertEquals("storm coast", texts.last())
        compose.onNode(hasText("storm coast")).assertExists()
    }
}
