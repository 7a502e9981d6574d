/*
 * Draws a loading placeholder for the main screen: a dark backdrop lit by two blue radial glows, a
 * column of channel rows on the left, a row of video cards at the top right, and either a player
 * or a welcome-message placeholder below them. Each placeholder composable reads its own alpha
 * from rememberShimmerAlpha and hands it to the shimmer modifiers, so the pulsing comes from that
 * helper. ScreenGradient is declared last inside the outer Box, so it paints over the skeleton
 * content and fades its top and bottom edges into the backdrop color.
 */
package screens.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.elvivo.newsnation.R
import shimmer.rememberShimmerAlpha
import shimmer.roundedShimmer
import shimmer.shimmer

/**
 * showWelcomeMessage only decides what fills the area under the video row; the default false shows
 * PlayerSkeleton.
 */
@Composable
fun MainScreenSkeleton(
    showWelcomeMessage: Boolean = false
) {
    // Both brushes take their alpha variants from this one resource color, so changing
    // primary_blue retints both glows; the primary brush sets no center and so is centered on the
    // drawn area, while the secondary is pinned at pixel offset (300, 800) with a 450px radius, so
    // its place relative to dp-sized content shifts with screen density.
    val blueColor = colorResource(R.color.primary_blue)

    // Main radial light source (centered)
    val primaryRadialGradient = Brush.radialGradient(
        colors = listOf(
            blueColor.copy(alpha = 0.7f),
            blueColor.copy(alpha = 0.5f),
            blueColor.copy(alpha = 0.3f),
            blueColor.copy(alpha = 0.2f),
            Color.Transparent
        ),
        radius = 900f
    )

    // Complementary light source
    val secondaryRadialGradient = Brush.radialGradient(
        colors = listOf(
            blueColor.copy(alpha = 0.5f),
            blueColor.copy(alpha = 0.3f),
            blueColor.copy(alpha = 0.1f),
            Color.Transparent
        ),
        center = Offset(300f, 800f),
        radius = 450f
    )

    // The three background modifiers paint in order: solid color first, then the primary glow,
    // then the secondary glow, each over the last, with their transparent tails letting the lower
    // layers show.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF001321))
            .background(primaryRadialGradient)
            .background(secondaryRadialGradient)
    ) {
        // Main layout: Channel list on left + Video/Player on right
        Row(
            modifier = Modifier.fillMaxSize()
        ) {
            // Left side - Channel List Skeleton
            Column(
                modifier = Modifier
                    .width(255.dp)
                    .fillMaxHeight()
                    .padding(top = 44.dp)
                    .padding(start = 16.dp)
            ) {
                // Each channel row is 24dp tall (the icon is taller than the 18dp name bar) plus a
                // 26dp spacer, so 15 rows take 750dp below the 44dp top padding.
                repeat(15) {
                    ChannelSkeleton()
                    Spacer(modifier = Modifier.height(26.dp))
                }
            }

            // Right side - Video and Player Skeleton
            Column(
                modifier = Modifier
                    .padding(top = 36.dp)
            ) {
                // Row of video skeletons
                Row {
                    // Seven 210dp cards with 12dp spacers need 7 × 222 = 1554dp of width in this
                    // Row.
                    repeat(7) {
                        VideoSkeleton()
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                }

                // Only one of the two placeholders is composed at a time, so they share the space
                // under the video row.
                if (showWelcomeMessage) {
                    WelcomeMessageSkeleton()
                } else {
                    PlayerSkeleton()
                }
            }
        }

        // Screen gradient overlay drawn above the skeleton content
        ScreenGradient()
    }
}

@Composable
private fun PlayerSkeleton() {
    // The alpha is read once and passed to all three shapes in this card, so they pulse together.
    val alpha = rememberShimmerAlpha().value

    // Padding comes before fillMaxSize and background, so the faint panel is inset by 12dp top,
    // 40dp bottom and 80dp end rather than drawn under the padding.
    Column(
        modifier = Modifier
            .padding(top = 12.dp, bottom = 40.dp)
            .padding(end = 80.dp)
            .fillMaxSize()
            .background(colorResource(R.color.primary_white).copy(alpha = 0.02f)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Square at the left with text lines beside it
        Row(
            modifier = Modifier
                .padding(start = 20.dp, top = 20.dp)
                .fillMaxWidth()
        ) {
            // The 52dp square matches the 52dp height of the text column beside it, so the title
            // bar lines up with its top edge and the short bar with its bottom edge.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .background(colorResource(R.color.primary_white).copy(alpha = 0.05f))
                    .shimmer(alpha)
            )

            // Text content container (left-aligned)
            Column(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .height(52.dp),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                // Title rectangle (70% width)
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(16.dp)
                        .background(colorResource(R.color.primary_white).copy(alpha = 0.05f))
                        .shimmer(alpha)
                )

                // With SpaceBetween in a 52dp column, the content is 16 + 8 + 16 = 40dp, and the
                // spare 12dp is split into two 6dp gaps, so the title sits at 0–16dp and the short
                // bar at 36–52dp.
                Spacer(modifier = Modifier.height(8.dp))

                // Small rectangle (20% width)
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.2f)
                        .height(16.dp)
                        .background(colorResource(R.color.primary_white).copy(alpha = 0.05f))
                        .shimmer(alpha)
                )
            }
        }
    }
}

/**
 * The weighted spacer takes all height left over after the two 300dp bands, pinning one band to
 * the top edge and one to the bottom. The gradient y values are pixels with evenly spaced stops.
 * Top band: fully opaque up to 60px, then transparent from about 60 + 490/3 ≈ 223px. Bottom band:
 * transparent until about −200 + 2 × 700/3 ≈ 267px, then fading to opaque at 500px.
 */
@Composable
fun ScreenGradient() {
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Top portion gradient
        Box(
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFF001321),
                            Color.Transparent,
                            Color.Transparent,
                            Color.Transparent,
                        ),
                        startY = 60f,
                        endY = 550f,
                    )
                )
                .height(300.dp)
                .fillMaxWidth()
        )

        // Spacer to push bottom gradient down
        Spacer(modifier = Modifier.weight(1f))

        // Bottom portion gradient
        Box(
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Transparent,
                            Color.Transparent,
                            Color(0xFF001321),
                        ),
                        startY = -200f,
                        endY = 500f,
                    )
                )
                .height(300.dp)
                .fillMaxWidth()
        )
    }
}

/**
 * The icon's shimmer gets the same 8dp corner radius as its background shape, so the highlight
 * follows the rounded corners. The row's 24 + 18 + 155 = 197dp fits the 255dp column minus its
 * 16dp start padding.
 */
@Composable
fun ChannelSkeleton() {
    val alpha = rememberShimmerAlpha().value

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Rounded square (channel icon)
        Box(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .background(
                    colorResource(R.color.primary_white).copy(alpha = 0.05f),
                    RoundedCornerShape(8.dp)
                )
                .roundedShimmer(alpha, 8.dp)
        )

        // Rectangle (channel name)
        Box(
            modifier = Modifier
                .padding(start = 18.dp)
                .width(155.dp)
                .height(18.dp)
                .background(colorResource(R.color.primary_white).copy(alpha = 0.05f))
                .shimmer(alpha)
        )
    }
}

/**
 * Arrangement.Bottom stacks the three 10dp bars, each with 6dp bottom padding, against the card's
 * bottom edge: 48dp of the 120dp height, leaving the top 72dp as the empty thumbnail area. The
 * title bar uses gray at 0.2 alpha, so it shows stronger than the 0.03 white description bars.
 */
@Composable
fun VideoSkeleton() {
    val alpha = rememberShimmerAlpha().value

    Column(
        modifier = Modifier
            .width(210.dp)
            .height(120.dp)
            .background(colorResource(R.color.primary_white).copy(alpha = 0.02f)),
        verticalArrangement = Arrangement.Bottom
    ) {
        // Title skeleton
        Box(
            modifier = Modifier
                .padding(bottom = 6.dp)
                .padding(start = 4.dp)
                .width(100.dp)
                .height(10.dp)
                .background(colorResource(R.color.gray).copy(alpha = 0.2f))
                .shimmer(alpha)
        )

        // Description line skeletons
        Box(
            modifier = Modifier
                .padding(bottom = 6.dp)
                .padding(start = 4.dp)
                .width(180.dp)
                .height(10.dp)
                .background(colorResource(R.color.primary_white).copy(alpha = 0.03f))
                .shimmer(alpha)
        )

        Box(
            modifier = Modifier
                .padding(bottom = 6.dp)
                .padding(start = 4.dp)
                .width(160.dp)
                .height(10.dp)
                .background(colorResource(R.color.primary_white).copy(alpha = 0.03f))
                .shimmer(alpha)
        )
    }
}
