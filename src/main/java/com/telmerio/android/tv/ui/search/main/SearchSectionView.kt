/*
 * Renders a TV search area: a search bar across the top and an on-screen keyboard in the left
 * third of a row below it. The query lives in the local searchText state, and LaunchedEffect
 * reports each new value to the caller through onSearchTextChange. Key presses edit searchText,
 * and each new spokenText replaces it. The bar reads the text, recording state and emptiness
 * through lambdas, and shows loading whenever voice is disabled.
 */
package com.telmerio.android.tv.ui.search.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerio.android.tv.ui.search.main.SearchBar
import com.elvivo.newsnation.R
import app.keyboard.KeyboardView

@Composable
fun SearchSectionView(
    isVoiceEnabled: Boolean,
    isListening: Boolean,
    startListening: () -> Unit,
    stopListening: () -> Unit,
    keyboardFocusRequester: FocusRequester,
    onSearchTextChange: (String) -> Unit,
    spokenText: String
) {
    // The localized clear label is compared case-insensitively with key labels, so the clear key
    // is recognised by its displayed text.
    val clear = stringResource(R.string.clear)
    var searchText by remember { mutableStateOf("") }
    // Recreated on each searchText change; it feeds both the bar's empty indicator and the
    // backspace guard.
    val isClear by remember(searchText) {
        derivedStateOf { searchText.isEmpty() }
    }

    LaunchedEffect(searchText) {
        onSearchTextChange(searchText)
    }

    // Also runs on first composition, and each new spoken phrase overwrites any typed text rather
    // than appending to it.
    LaunchedEffect(spokenText) {
        searchText = spokenText
        onSearchTextChange(spokenText)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        SearchBar(
            searchTextValue = { searchText },
            isRecording = { isListening },
            isSearchTextEmpty = { isClear },
            isLoading = !isVoiceEnabled,
            startListening = startListening,
            stopListening = stopListening
        )
        Row {
            // The 0.33 and 0.67 weights split the row so the keyboard takes about a third of the
            // width and the spacer the rest.
            Column(Modifier.weight(0.33f).padding(horizontal = 28.dp).padding(top = 60.dp)) {
                KeyboardView(
                    onKeyClicked = {
                        // Special keys: clear, backspace, and "_" for a space
                        when (it.lowercase()) {
                            clear.lowercase() -> {
                                searchText = ""
                            }

                            "⌫" -> {
                                // Backspace on empty text leaves it unchanged, so "ab" becomes
                                // "a", then "", then stays "".
                                if (!isClear) {
                                    searchText = searchText.dropLast(1)
                                }
                            }

                            "_" -> {
                                searchText += " "
                            }

                            else -> {
                                // Other keys are appended with their original case, since
                                // lowercase is only used for matching, so "A" then "b" gives "Ab".
                                searchText += it
                            }
                        }
                    },
                    focusRequester = keyboardFocusRequester
                )
            }
            Spacer(Modifier.weight(0.67f))
        }
    }

}
