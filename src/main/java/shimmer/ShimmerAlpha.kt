package shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * The skeleton placeholders' pulse: an alpha that goes back and forth between 0 and 0.1.
 */
@Composable
fun rememberShimmerAlpha(): State<Float> {
    val transition = rememberInfiniteTransition(label = "shimmer")
    return transition.animateFloat(
        initialValue = 0f,
        targetValue = 0.1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1000, easing = LinearEasing), RepeatMode.Reverse),
        label = "shimmerAlpha",
    )
}

/**
 * Lays a white veil of the given alpha over the placeholder.
 */
fun Modifier.shimmer(alpha: Float): Modifier = background(Color.White.copy(alpha = alpha))

/**
 * shimmer for a placeholder with rounded corners of the given radius.
 */
fun Modifier.roundedShimmer(alpha: Float, radius: Dp): Modifier =
    background(Color.White.copy(alpha = alpha), RoundedCornerShape(radius))
