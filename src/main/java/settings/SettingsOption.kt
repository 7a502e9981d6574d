/*
 * Draws one settings tile as a focusable, clickable 132 by 132 dp square. The tile holds an icon,
 * a bold title and an optional lighter value line. One interaction source is shared between focus
 * tracking and the clickable modifier. Because of that, the focus state the clickable produces
 * drives the tile's border. A click or key select calls onClick.
 */
package settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvivo.newsnation.R
import app.keyboard.CustomText

/**
 * focusRequester defaults to one remembered for this composition, so callers pass their own only
 * when they need to request focus on this tile.
 */
@Composable
fun SettingsOption(
    title: String,
    value: String? = null,
    icon: Painter,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // This is read as Compose state, so each focus change recomposes the tile and updates its
    // border.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // When unfocused, the border has zero width and zero alpha, so it is invisible. The clickable
    // comes after the 16 dp horizontal padding, so the touch area excludes those strips. With
    // indication null, the border is the only focus feedback.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .focusRequester(focusRequester)
            .border(
                if (isFocused) 4.dp else 0.dp,
                ComposeColor(0xFFEAE8E2).copy(alpha = if(isFocused)1f else 0f),
                RoundedCornerShape(8.dp)
            )
            .width(132.dp)
            .height(132.dp)
            .background(ComposeColor(0xFF27323E), RoundedCornerShape(8.dp))
            .padding(start = 16.dp, end = 16.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
    ) {
        Image(
            modifier = Modifier
                .padding(bottom = 12.dp, top = 26.dp)
                .size(36.dp),
            painter = icon,
            contentDescription = "SettingsOption $title"
        )
        CustomText(
            text = title,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            color = colorResource(id = R.color.primary_white)
        )
        // The value line is left out entirely when value is null.
        if (value != null) {
            CustomText(
                text = value,
                fontWeight = FontWeight.Light,
                fontSize = 12.sp,
                color = colorResource(id = R.color.primary_white)
            )
        }
    }
}
