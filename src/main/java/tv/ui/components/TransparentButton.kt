/*
 * A full-width Compose button for TV focus navigation. When unfocused it shows white text on a
 * translucent background. When focused it shows black text on white. Two remembered MutableStates
 * hold the current colors. The onFocusChanged callback writes them, which recomposes the button
 * with new button colors and text color.
 */
package tv.ui.components

import android.annotation.SuppressLint

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvivo.newsnation.R

@Composable
fun TransparentButton(
    @SuppressLint("ModifierParameter") modifier: Modifier = Modifier.fillMaxWidth().padding(8.dp),
    text: String,
    onClick: () -> Unit,
    fontSize: TextUnit = 18.sp,
    horizontalPadding: Dp = 45.dp,
    verticalPadding: Dp = 2.dp,
) {
    // remember keeps these values across recompositions. The starting values match the unfocused
    // branch, so the first frame looks the same as after losing focus. Transparent has zero RGB,
    // so alpha 0.5 gives a half-opaque black.
    val borderColorState = remember { mutableStateOf(Color.Transparent.copy(alpha = 0.5f)) }
    val contentColorState = remember { mutableStateOf(Color.White) }

    // Reading .value during composition subscribes this composable, so the writes in
    // onFocusChanged trigger a recompose.
    val borderColor = borderColorState.value
    val contentColorFlow = contentColorState.value

    // The color named border is used as the button's background fill.
    val transparentButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = borderColor,
        contentColor = contentColorFlow,
    )
    // The focus handler is chained after the caller's modifier. A custom modifier replaces the
    // default width and padding but keeps the focus colors. hasFocus is also true when a child
    // holds focus.
    Button(
        modifier = modifier
            .onFocusChanged {
                // Invert the colors while the button is focused
                if (it.hasFocus) {
                    contentColorState.value = Color.Black
                    borderColorState.value = Color.White
                } else {
                    contentColorState.value = Color.White
                    borderColorState.value = Color.Transparent.copy(alpha = 0.5f)
                }
            },
        onClick = onClick,
        colors = transparentButtonColors
    ) {
        // The text color is set from the same state as the button's content color, so both change
        // together on focus.
        Text(
            text = text,
            style = TextStyle(
                fontFamily = FontFamily(Font(R.font.roboto_regular)),
                fontWeight = FontWeight.W400,
                color = contentColorState.value,
                fontSize = fontSize,
                textAlign = TextAlign.Center,
            ),
            modifier = Modifier.padding(
                vertical = verticalPadding,
                horizontal = horizontalPadding
            )
        )
    }
}
