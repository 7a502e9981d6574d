/*
 * Renders one 248 by 140 dp card for a VideoStream: a thumbnail that fades out toward the bottom,
 * the source name with an optional age label, the title, and a "now playing" overlay. One
 * MutableInteractionSource feeds both focusable and clickable, and the focus state read back from
 * it switches the white border on and off. The caller marks the playing card by passing its URL as
 * currentVideoStreamURL.
 */
package ui.search.video

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.keyboard.CustomText
import coil.compose.AsyncImage
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream
import com.elvivo.newsnation.R
import ui.font.Timestamp

@Composable
fun VideoItem(
    currentVideoStreamURL: String,
    videoStream: VideoStream,
    onClick: () -> Unit,
) {
    // based on focused state
    val interactionSource = remember { MutableInteractionSource() }
    // Only focus interactions set this, so pressing the card does not change it. It controls the
    // border's alpha below.
    val isSelected by interactionSource.collectIsFocusedAsState()

    // based on playing state
    val isCurrent by remember(currentVideoStreamURL, videoStream) {
        // remember is keyed on both inputs, so a new URL or stream rebuilds the comparison.
        // derivedStateOf then signals a change only when the match result flips.
        derivedStateOf {
            videoStream.streamUrl == currentVideoStreamURL
        }
    }

    var itemSize by remember { mutableStateOf(IntSize.Zero) }

    Box(
        modifier = Modifier
            .padding(end = 10.dp)
            .border(
                width = 4.dp,
                color = Color(0xFFFFFFFF).copy(alpha = if (isSelected) 1f else 0f),
                shape = RoundedCornerShape(6.dp)
            )
            .width(248.dp)
            .height(140.dp)
            .onGloballyPositioned {
                itemSize = it.size
            }
            .focusable(interactionSource = interactionSource)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // With indication set to null there is no press ripple, so the focus border is the
                // card's only visual feedback.
                onClick()
            }
    ) {
        // Video Thumbnail (if available)
        Box {
            // Coil loads snapshotUrl asynchronously. If loading fails, the bundled
            // no_image_thumbnail is shown instead, cropped to fill the card.
            AsyncImage(
                model = videoStream.snapshotUrl,
                contentDescription = "Video Thumbnail",
                modifier = Modifier
                    .padding(2.dp)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(6.dp))
                    // alpha below 1 forces an offscreen layer so the gradient's blend mode applies to the image only
                    .graphicsLayer { alpha = 0.99f }
                    .drawWithContent {
                        // The four stops spread evenly over 0 to 790 px, so the gradient reaches
                        // opaque black at about 263 px and stays black below that.
                        val colorStops = listOf(
                            Color.Transparent,
                            Color.Black,
                            Color.Black,
                            Color.Black,
                        )
                        drawContent()
                        // DstOut keeps each image pixel in proportion to one minus the gradient's
                        // alpha. The top edge stays fully visible, and the image is gone from
                        // about 263 px down. At density 2 the card is 280 px tall, so the image
                        // fades across most of the card and is cleared only in its last strip.
                        drawRect(
                            brush = Brush.verticalGradient(colorStops, startY = 0f, endY = 790f),
                            blendMode = BlendMode.DstOut
                        )
                    },
                error = painterResource(R.drawable.no_image_thumbnail),
                contentScale = ContentScale.Crop
            )
        }

        // Bottom arrangement stacks the source row and title against the card's lower edge, where
        // the thumbnail has faded out.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            verticalArrangement = Arrangement.Bottom
        ) {
            // Video Source (including "hide age")
            Row(
                modifier = Modifier.padding(bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Capping the source name at 100 dp on one line leaves the rest of the row for the
                // age label.
                CustomText(
                    modifier = Modifier
                        .widthIn(max = 100.dp)
                        .padding(end = 4.dp),
                    text = videoStream.source.title ?: "",
                    fontWeight = Timestamp.emphasized,
                    fontSize = 14.sp,
                    color = colorResource(id = R.color.gold),
                    maxLines = 1
                )

                // Age Label
                if (!videoStream.isHideAge && videoStream.streamType != HSStream.LIVE) {
                    // A null ageLabel becomes empty text, so the clock icon still shows alone.
                    AgeLabel(ageLabel = videoStream.ageLabel ?: "")
                }
            }

            // The title may wrap to three lines. A null title renders as empty text.
            CustomText(
                modifier = Modifier,
                text = videoStream.title ?: "",
                fontWeight = Timestamp.regular,
                fontSize = 14.sp,
                color = colorResource(id = R.color.secondary_white),
                maxLines = 3
            )
        }

        // "Now Playing" Overlay
        if (isCurrent) {
            // Drawn last in the Box, the half-transparent overlay sits above the thumbnail and
            // text. matchParentSize covers the whole card without changing its measured size.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(colorResource(id = R.color.selection_overlay).copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ) {
                CustomText(
                    text = stringResource(id = R.string.now_playing),
                    fontWeight = Timestamp.emphasized,
                    fontSize = 24.sp,
                    color = colorResource(id = R.color.primary_white)
                )
            }
        }
    }
}
