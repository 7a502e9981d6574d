package app.menu

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.unit.IntSize

internal class KeyframesBuilder(
    private val targetSize: IntSize,
    private val initialSize: IntSize,
) {
    fun defineKeyframes(spec: KeyframesSpec.KeyframesSpecConfig<IntSize>) {
        // Reach the target width first, then grow to the target height
        with(spec) { IntSize(targetSize.width, initialSize.height) at 60 }
        // The 60 ms keyframe has to stay inside this 70 ms total, which leaves the final 10 ms for
        // the height.
        spec.durationMillis = 70
    }
}
