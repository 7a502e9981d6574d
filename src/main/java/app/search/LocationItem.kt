/*
 * Draws one clickable location chip: a pin icon and a bold name inside a translucent rounded row.
 * The focusable and clickable modifiers share one interaction source. Its focus state recolors
 * both icon and text from white to blue while the chip is focused.
 */
package app.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.keyboard.CustomText
import com.elvivo.newsnation.R

@Composable
fun LocationItem(
    name: String,
    onClick: () -> Unit,
) {
    // remember keeps the same source across recompositions; a fresh one each time would lose the
    // focus state being collected.
    val interactionSource = remember { MutableInteractionSource() }

    // Focus changes on the row update this State, which recomposes the item so icon and text pick
    // their new color.
    val isSelected = interactionSource.collectIsFocusedAsState()

    // Padding comes first, so the 16 dp end gap lies outside the rounded background and spaces
    // neighboring chips apart. indication = null removes the press ripple, leaving the color
    // change as the only visual cue.
    Row(
        modifier = Modifier
            .padding(end = 16.dp)
            .background(
                color = colorResource(R.color.secondary_white).copy(alpha = 0.15f),
                shape = RoundedCornerShape(26.dp)
            )
            .focusable(interactionSource = interactionSource)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Copying the tint with alpha 1 keeps the icon fully opaque even if the color resource
        // carries transparency.
        Image(
            painter = painterResource(id = R.drawable.ic_location),
            contentDescription = "Location",
            modifier = Modifier
                .padding(start = 14.dp)
                .size(14.dp),
            colorFilter = ColorFilter.tint(
                colorResource(if (isSelected.value) R.color.primary_blue else R.color.primary_white).copy(alpha = 1f)
            )
        )
        // The text gets 6 dp toward the icon and 14 dp at the end, mirroring the icon's 14 dp
        // start margin. It also gets 8 dp above and below, which sets the chip's height.
        CustomText(
            text = name,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = if (isSelected.value) {
                colorResource(R.color.primary_blue)
            } else {
                colorResource(R.color.primary_white)
            },
            modifier = Modifier
                .padding(
                    start = 6.dp,
                    end = 14.dp
                )
                .padding(vertical = 8.dp)
        )
    }
}
