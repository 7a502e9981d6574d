/*
 * Draws an on-screen keyboard as an eight-column lazy grid of focusable boxes, each reporting its
 * label through onKeyClicked. Keys come from a string array resource, followed by an erase glyph
 * and the localized clear label. Each button routes focus and clicks through one interaction
 * source, so its focused state drives both background alpha and text colour. Only the first key
 * gets the caller's FocusRequester, which lets the caller move focus into the grid.
 */
package app.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvivo.newsnation.R

/**
 * Renders one key; the default FocusRequester is new on every call, so callers pass one only when
 * they must request focus on this key.
 */
@Composable
fun KeyboardButton(
    char: String,
    focusRequester: FocusRequester = FocusRequester(),
    onClick: () -> Unit
) {
    // Remembered so focusable and clickable keep sharing the same source across recompositions;
    // collectIsFocusedAsState then recomposes the key when focus changes.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    Box(
        modifier = Modifier
            .background(
                colorResource(id = R.color.primary_white)
                    .copy(
                        alpha = when {
                            // Focused keys are fully opaque white; a label that is a single letter
                            // gets 0.1 alpha, and any other label, such as the erase glyph or
                            // Clear, gets 0.2.
                            isFocused -> 1f
                            char.length == 1 && char.first().isLetter() -> .1f
                            else -> .2f
                        }
                    )
            )
            .width(if (char == "Clear") 64.dp else 32.dp)
            .height(32.dp)
            .aspectRatio(1f)
            .focusRequester(focusRequester)
            .focusable(interactionSource = interactionSource)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        CustomText(
            char,
            fontSize = 18.sp,
            color = colorResource(
                id = when (isFocused) {
                    // Blue text on the opaque focused background, otherwise the search text colour
                    // over the faint fill.
                    true -> R.color.primary_blue
                    false -> R.color.search_text_color
                }
            )
        )
    }
}

/**
 * The caller receives the raw label, so the erase glyph and the clear string are the values that
 * identify those two actions.
 */
@Composable
fun KeyboardView(
    onKeyClicked: (String) -> Unit,
    focusRequester: FocusRequester = FocusRequester()
) {
    val clear = stringResource(id = R.string.clear)
    // Appending after the resource keys makes the erase glyph and the clear label always the last
    // two grid items.
    val keys = stringArrayResource(id = R.array.keyboard) +
            listOf("\u232B", clear)
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // With 1dp gaps, each of the eight cells is (400 - 7) / 8 ≈ 49dp wide, and the buttons
        // inside draw at 32dp.
        LazyVerticalGrid(
            columns = GridCells.Fixed(8),
            modifier = Modifier.width(400.dp),
            horizontalArrangement = Arrangement.spacedBy(1.dp),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            // The span lookup compares labels, so Clear takes two columns; for example, with 30
            // resource keys, erase sits at index 30 and Clear at index 31.
            items(keys.size,
                span = {
                    if (keys[it] == clear) {
                        androidx.compose.foundation.lazy.grid.GridItemSpan(2)
                    } else {
                        androidx.compose.foundation.lazy.grid.GridItemSpan(1)
                    }
                }
            ) {
                // Only index 0 receives the caller's requester; every other key gets its own new
                // one and is reached by focus navigation.
                KeyboardButton(
                    char = keys[it],
                    onClick = { onKeyClicked(keys[it]) },
                    focusRequester = if (it == 0) focusRequester else FocusRequester()
                )
            }
        }
    }
}
