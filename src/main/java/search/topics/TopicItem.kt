/*
 * Renders one search result as a rounded, focusable chip whose colors change with focus. When
 * focused, the background goes from 15% to full opacity and the text turns blue. Location results
 * get a tinted pin icon before the title. The title's start padding then shrinks so the spacing
 * inside the chip stays even. Focus and clicks share one interaction source, so one focus flag
 * drives every color choice.
 */
package search.topics

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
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
import com.telmerio.android.common.model.search.SearchResult
import com.elvivo.newsnation.R

@Composable
fun TopicItem(
    result: SearchResult,
    onClick: () -> Unit,
) {
    // Shared by focusable and clickable, so isFocused follows the chip's actual focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Keyed on result, so whether the item is a location is worked out again only when a different
    // result is passed in.
    val isLocation by remember(result) {
        derivedStateOf { result.searchType == SearchResult.Type.LOCATION }
    }

    // Order of modifiers matters here. The end padding sits outside the background, so the 12dp
    // gap between chips is left unpainted. The click passes indication null, so no ripple shows
    // and focus is marked only by the color changes.
    Row(
        modifier = Modifier
            .padding(end = 12.dp)
            .background(
                color = colorResource(id = R.color.secondary_white).copy(
                    alpha = if (isFocused) 1f else 0.15f,
                ),
                shape = RoundedCornerShape(26.dp),
            )
            .focusable(interactionSource = interactionSource)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() },
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (isLocation) {
            // When focused, the tint is blue at full opacity; otherwise it is white at 40% alpha.
            Image(
                painter = painterResource(id = R.drawable.ic_location),
                modifier = Modifier
                    .padding(start = 14.dp, end = 4.dp)
                    .padding(vertical = 8.dp)
                    .width(14.dp),
                contentDescription = "location icon",
                colorFilter = ColorFilter.tint(
                    colorResource(
                        id = if (isFocused) {
                            R.color.primary_blue
                        } else {
                            R.color.primary_white
                        },
                    ).copy(alpha = if (isFocused) 1f else 0.4f),
                ),
            )
        }
        // The start padding is 4dp after the icon, which adds up to 8dp with the icon's own 4dp
        // end padding. Without an icon it is 14dp, matching the 14dp end padding.
        CustomText(
            text = result.title,
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp,
            color = colorResource(
                id = if (isFocused) {
                    R.color.primary_blue
                } else {
                    R.color.secondary_white
                },
            ),
            modifier = Modifier
                .padding(
                    start = if (isLocation) 4.dp else 14.dp,
                    end = 14.dp,
                )
                .padding(vertical = 8.dp),
        )
    }
}
