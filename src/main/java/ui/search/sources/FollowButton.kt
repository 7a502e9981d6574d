/*
 * Draws a follow toggle as a focusable, clickable row with a star icon and a follow or following
 * label. The button keeps its own followed flag, read once from isFollowed when it enters
 * composition. Each click first calls onFollowClicked and then flips that local flag. Focus is
 * read through one interaction source, and every change is passed up through isFocused so a parent
 * can react to it.
 */
package ui.search.sources

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.keyboard.CustomText
import com.elvivo.newsnation.R

/**
 * Follow toggle with a star icon and a follow/following label.
 * Reports its own focus changes through [isFocused].
 */
@Composable
fun FollowButton(
    isFollowed: () -> Boolean?,
    onFollowClicked: () -> Unit,
    isFocused: (Boolean) -> Unit,
) {
    // The focusable and clickable modifiers share this source, so the collected focus state
    // follows this row's own focus.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // This is read only when the button enters composition and then changes only by local clicks.
    // Later changes in what isFollowed returns are not picked up while it stays composed. A null
    // start value stays null after a click, so the unfollowed look remains.
    var followed by remember { mutableStateOf(isFollowed()) }

    // This also runs on first composition, reporting false, and again on each later focus change.
    LaunchedEffect(focused) {
        isFocused(focused)
    }

    // The light background is fully opaque when focused and 14 percent opaque otherwise. A click
    // runs the caller's handler before the local flag flips.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(2.dp))
            .background(
                color = colorResource(R.color.secondary_white).copy(alpha = if (focused) 1f else 0.14f),
            ).width(90.dp)
            .padding(
                vertical = 6.dp,
            ).focusable(
                interactionSource = interactionSource,
            ).clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    onFollowClicked()
                    followed = followed?.not()
                },
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only an explicit true selects the plain star. False and null both use the other
        // drawable.
        Image(
            imageVector = ImageVector.vectorResource(
                if (followed == true) R.drawable.ic_channel_star else R.drawable.ic_channel_star_focused,
            ),
            contentDescription = "Follow star icon",
            modifier = Modifier
                .padding(
                    end = 6.dp,
                    bottom = 2.dp,
                ).size(12.dp),
            colorFilter =
                if (followed == true) {
                    // A followed star is tinted yellow whether or not the row has focus.
                    ColorFilter.tint(colorResource(R.color.tag_menu_favorite_yellow))
                } else {
                    // An unfollowed star is fully opaque blue when focused and 40 percent opaque
                    // white when not.
                    ColorFilter.tint(
                        colorResource(if (focused) R.color.primary_blue else R.color.primary_white)
                            .copy(alpha = if (focused) 1f else 0.4f),
                    )
                },
        )
        CustomText(
            text =
                if (followed == true) {
                    // The label follows the same true-only rule as the icon, so null shows the
                    // follow text.
                    stringResource(R.string.following)
                } else {
                    stringResource(R.string.follow)
                },
            fontWeight = FontWeight.Normal,
            fontSize = 12.sp,
            color =
                if (focused) {
                    // The text colour depends only on focus and not on the followed state.
                    colorResource(R.color.primary_blue)
                } else {
                    colorResource(R.color.primary_white)
                },
        )
    }
}
