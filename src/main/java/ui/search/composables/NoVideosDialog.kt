/*
 * Shows a full-screen overlay saying that a search for the given title found no videos, with a
 * Dismiss button as its only focusable element. Focus is requested on that button once, when the
 * dialog first composes, so remote or keyboard input lands there straight away. Any key event or
 * click on the button calls onDismiss. The dialog keeps no visibility state of its own, so the
 * caller has to stop composing it when onDismiss fires.
 */
package ui.search.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvivo.newsnation.R
import androidx.compose.ui.text.font.FontWeight
import app.keyboard.CustomText

/**
 * Full-screen dialog telling that there are no videos for [searchItemTitle].
 */

@Composable
fun NoVideosDialog(
    searchItemTitle: String,
    onDismiss: () -> Unit
) {
    // Remembered so the same requester survives recomposition; it is bound to the Dismiss row
    // below and used by the effect that follows.
    val focusRequester = remember { FocusRequester() }
    // Shared by focusable and clickable on the Dismiss row, so both report their interactions
    // through one source.
    val focusInteractionSource = remember { MutableInteractionSource() }

    // Keyed on Unit, so this runs once, after the first composition, when the focusRequester
    // modifier on the Dismiss row is already attached.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // Full-screen backdrop of primary blue at 40% alpha dims whatever lies underneath and centers
    // the card.
    Box(
        modifier = Modifier
            .background(color = colorResource(R.color.primary_blue).copy(alpha = 0.4f))
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Card in opaque primary blue with a white 3dp rounded border; the 32dp padding comes
        // last, so it spaces the content inside the border.
        Box(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.primary_blue)
                )
                .border(
                    width = 3.dp,
                    color = Color.White,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CustomText(
                    stringResource(R.string.oops_there_are_no_videos),
                    FontWeight.Bold,
                    26.sp,
                    TextAlign.Center
                )
                // The search title is substituted into the string resource, so the message names
                // what was searched for.
                CustomText(
                    stringResource(R.string.dont_have_current_videos, searchItemTitle),
                    FontWeight.Normal,
                    18.sp,
                    TextAlign.Center,
                    modifier = Modifier.padding(top = 16.dp)
                )
                // Modifier order matters here: the top padding comes before clip and background,
                // so it sits outside the white pill, while the 30dp by 8dp padding after them
                // sizes the pill around the label.
                Row( // Dismiss dialog text
                    modifier = Modifier
                        .onPreviewKeyEvent {

                            // Every key event previewed here calls onDismiss and returns true,
                            // whatever the key and whether it is a press or a release, so the
                            // event is consumed and focus cannot move off the button.
                            onDismiss()
                            return@onPreviewKeyEvent true
                        }
                        .padding(top = 16.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(colorResource(R.color.secondary_white))
                        .padding(horizontal = 30.dp, vertical = 8.dp)
                        .focusRequester(focusRequester)
                        .focusable(interactionSource = focusInteractionSource)
                        .clickable(
                            interactionSource = focusInteractionSource,
                            indication = null
                        ) {
                            // Click path for touch or pointer input; with indication set to null,
                            // no ripple is drawn.
                            onDismiss()
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Label in primary blue, so it reads against the secondary white pill.
                    CustomText(
                        stringResource(R.string.dismiss),
                        FontWeight.Bold,
                        18.sp,
                        color = colorResource(R.color.primary_blue)
                    )
                }
            }
        }
    }
}
