/*
 * Draws a padded, rounded text button whose background and text colours swap when it gains focus,
 * and runs the given action on click. One interaction source joins the click handling and the
 * focus state, so the element that takes focus is the one that recolours.
 */
package button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.keyboard.CustomText
import com.elvivo.newsnation.R

/**
 * The bottom button of the settings screens: blue with white text, white with blue text while
 * focused.
 */
@Composable
fun DialogButton(
    text: String,
    onClick: () -> Unit
) {
    // Remembered so the same source survives recomposition; it is handed to clickable below, which
    // is what makes focus changes on this element show up here.
    val interactionSource = remember { MutableInteractionSource() }
    // Recomposes the button each time focus moves on or off it, flipping both colours at once.
    val focused by interactionSource.collectIsFocusedAsState()
    // The padding comes before the background, so the 40dp sits outside the blue area and spaces
    // the button from what is below instead of enlarging it.
    Box(
        modifier = Modifier
            .padding(bottom = 40.dp)
            .background(
                if (focused) colorResource(R.color.primary_white) else colorResource(R.color.primary_blue),
                RoundedCornerShape(4.dp)
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
    ) {
        // The text colour is always the opposite of the background, so the label stays readable
        // focused or not; clickable passes no indication, so this swap is the only focus feedback.
        CustomText(
            text = text,
            fontWeight = FontWeight.Bold,
            color = if (focused) colorResource(R.color.primary_blue) else colorResource(R.color.primary_white),
            modifier = Modifier.padding(horizontal = 48.dp, vertical = 10.dp)
        )
    }
}
