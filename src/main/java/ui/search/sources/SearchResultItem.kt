/*
 * Draws one search result card: a logo image, and under it either the name and subtitle or a
 * follow button. Two flags decide which one shows. isSelected follows the image's focus, and
 * isExpanded follows the follow button's focus as that button reports it. Showing the button while
 * either flag is set keeps it on screen when focus moves from the image to the button. Clicking
 * the image calls onClick, and follow clicks go through FollowButton to onFollowActionClicked.
 */
package ui.search.sources

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.keyboard.CustomText
import coil.compose.AsyncImage
import com.elvivo.newsnation.R

/**
 * Search result card with a logo image. While the card or its follow button has focus
 * the follow button is shown, otherwise the name and the subtitle.
 */
@Composable
fun SearchResultItem(
    image: String,
    name: String,
    onClick: () -> Unit,
    isFollowed: () -> Boolean?,
    onFollowActionClicked: () -> Unit,
    subtitle: String?,
) {
    // The same source backs the image's focusable and clickable modifiers, so focused tracks the
    // image alone.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Only the follow button's isFocused callback sets this, so it stays true while that button
    // holds focus.
    var isExpanded by remember { mutableStateOf(false) }
    var isSelected by remember { mutableStateOf(false) }
    // isSelected copies the image's focus after the change, as a separate state that the branch
    // below reads.
    LaunchedEffect(focused) {
        isSelected = focused
    }
    Column(
        modifier = Modifier
            .padding(
                end = 10.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The border is drawn around the full 90 dp box and stays transparent until the image is
        // focused. The 4 dp inner padding keeps the clipped logo clear of the border.
        AsyncImage(
            model = image,
            contentDescription = name,
            modifier = Modifier
                .padding(bottom = 8.dp)
                .border(
                    width = 3.dp,
                    color = Color(0xFFFFFFFF).copy(alpha = if (focused) 1f else 0f),
                    shape = RoundedCornerShape(6.dp)
                )
                .size(90.dp)
                .padding(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .focusable(interactionSource = interactionSource)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() }),
            contentScale = ContentScale.Crop
        )
        // The fixed 60 dp height keeps the card the same size when it swaps between the text and
        // the follow button.
        Column(
            modifier = Modifier
                .height(60.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When focus moves from the image to the button, isSelected turns false but isExpanded
            // turns true, so the button stays composed.
            if (isSelected || isExpanded) {
                // Whenever the button comes back into composition, its remembered flag is read
                // fresh from isFollowed.
                FollowButton(
                    isFollowed = isFollowed,
                    onFollowClicked = onFollowActionClicked,
                    isFocused = { isExpanded = it }
                )
            } else {
                // Long names wrap to at most two lines at 90 dp and are ellipsised after that.
                CustomText(
                    text = name,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.width(90.dp),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(R.color.secondary_white),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // Parentheses are stripped, so "(KAB)" shows as "KAB". A null subtitle falls
                // through to a 32 dp spacer in its place.
                subtitle?.replace(
                    oldValue = "(",
                    newValue = "",
                )?.replace(
                    oldValue = ")",
                    newValue = "",
                )?.let { station ->
                    CustomText(
                        text = station,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.width(90.dp),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.secondary_white),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                } ?: Spacer(Modifier.size(32.dp))
            }
        }
    }
}
