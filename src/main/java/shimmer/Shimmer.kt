package shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * The placeholder pulse of loading screens: an alpha going from 0.3 to 1 and back every second.
 */
@Composable
fun rememberShimmerAlpha(): State<Float> {
    val transition = rememberInfiniteTransition(label = "shimmer")
    return transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Reverse),
        label = "shimmerAlpha"
    )
}

/**
 * Draws the placeholder at the pulse's alpha.
 */
fun Modifier.shimmer(alpha: Float): Modifier = graphicsLayer { this.alpha = alpha }

fun Modifier.roundedShimmer(alpha: Float, cornerRadius: Dp): Modifier =
    clip(RoundedCornerShape(cornerRadius)).shimmer(alpha)
