/*
 * Draws a five-star rating row for a TV dialog, with captions under the ends of the row. While no
 * rating is selected, each star is a focusable button. Focusing a star reports its number through
 * onRatingPreSelected by way of RatingSelectionCollector, and clicking it reports the number
 * through onRatingSelected. The caller holds the rating and the selection flag and passes them
 * back in, so the stars recolour from those parameters alone. Once a rating is selected, the stars
 * become plain icons and the captions go blank.
 */
package ratingdialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.IconButton
import androidx.tv.material3.IconButtonDefaults
import com.elvivo.newsnation.R
import theme.appFontFamily

@Composable
fun composeRatingBar(
    modifier: Modifier = Modifier,
    isRatingSelected: Boolean,
    rating: Int,
    onRatingSelected: (Int) -> Unit,
    onRatingPreSelected: (Int) -> Unit,
    starSize: Dp = 44.dp,
) {
    // Used only to push focus down into the star row when this control first appears.
    val focusManager = LocalFocusManager.current

    // Keyed on Unit, so the focus move runs once, when this call enters composition, and not again
    // when a new rating recomposes it.
    LaunchedEffect(key1 = Unit) {
        focusManager.moveFocus(FocusDirection.Down)
    }

    // IntrinsicSize.Max sizes the column to its widest child, so both fillMaxWidth rows share one
    // width and the captions line up under the outer stars.
    Column(
        modifier = modifier
            .width(IntrinsicSize.Max)
            .padding(top = 16.dp),
    ) {
        // focusGroup lets focus traversal treat the five stars as one group.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .align(Alignment.CenterHorizontally)
                .focusGroup(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            (1..5).forEach{
                // Each star gets its own source, remembered so it survives recomposition, and the
                // button below feeds its focus and press events into it.
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                // Collection starts when the star first composes and keeps running while the star
                // stays in composition; the collector acts only on Focus events.
                LaunchedEffect(interactionSource) {
                    interactionSource.interactions.collect(
                        RatingSelectionCollector(onRatingPreSelected = onRatingPreSelected, rating = it)
                    )
                }

                // For example, with rating 3 and nothing selected, stars 1 to 3 are near-white and
                // stars 4 and 5 are translucent white; once a rating is selected, stars 1 to 3
                // turn gold.
                val tintColor =  when {
                    it > rating -> Color(0x4DFFFFFF)
                    !isRatingSelected -> Color(0xFFF9F9F9)
                    else -> Color(0xFFE6B407)
                }

                // Selected stars are bare icons with no click handling and no interaction source
                // attached, so the rating cannot change here and no further pre-selection events
                // arrive.
                if(isRatingSelected){
                    Icon(
                        painter = painterResource(id = R.drawable.ic_star_favorite_filled),
                        contentDescription ="favorite_star",
                        modifier = Modifier
                            .width(starSize)
                            .padding(
                                4.dp
                            ),
                        tint = tintColor,
                    )
                }else{
                    // The container stays transparent in every state, so focus shows only as a 2
                    // dp translucent border on the 6 dp rounded shape; a click passes this star's
                    // number to onRatingSelected.
                    IconButton(
                        modifier = Modifier
                            .width(starSize)
                            .focusable(isRatingSelected),
                        colors = ButtonDefaults.colors(
                            containerColor = Color.Transparent,
                            contentColor = tintColor,
                            focusedContainerColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,
                            disabledContentColor = tintColor,
                        ),
                        shape = IconButtonDefaults.shape(
                            shape = RoundedCornerShape(6.dp),
                            disabledShape = RoundedCornerShape(6.dp),
                        ),
                        border = IconButtonDefaults.border(
                            focusedBorder = Border(BorderStroke(2.dp, Color(0x4DFFFFFF))),
                            disabledBorder = Border.None,
                        ),
                        interactionSource = interactionSource,
                        onClick = { onRatingSelected(it) },
                    ) {
                        // No tint is given here, so the icon takes the button's content colour,
                        // which is tintColor.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_star_favorite_filled),
                            contentDescription = "favorite_star",
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(4.dp),
                        )
                    }
                }


            }

        }
        // Labels under the first and last star, only while no rating is selected
        val notReallyText = if(isRatingSelected)"" else stringResource(id = R.string.not_really)
        val loveItText = if(!isRatingSelected)  stringResource(id = R.string.i_love_it) else ""
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 9.dp, top = 8.dp, end = 9.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // SpaceBetween puts this caption at the left edge, under star 1.
            Text(
                text = notReallyText,
                color = Color(0xFFEAE8E2),
                fontSize = 16.sp,
                fontFamily = appFontFamily,
            )
            // This caption sits at the right edge, under star 5.
            Text(
                text = loveItText,
                color = Color(0xFFEAE8E2),
                fontSize = 16.sp,
                fontFamily = appFontFamily,
            )
        }
    }
}
