/*
 * Builds the size animation used when animated content resizes: invoking the object delegates to
 * createOffsetSpec, which hands the keyframes config to KeyframesBuilder.
 */
package app.menu

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.keyframes
import androidx.compose.ui.unit.IntSize

internal object ColorKeyframesFactory : (IntSize, IntSize) -> FiniteAnimationSpec<IntSize> {
    override fun invoke(initialSize: IntSize, targetSize: IntSize): FiniteAnimationSpec<IntSize> = createOffsetSpec(initialSize, targetSize)

    fun createOffsetSpec(
        initialSize: IntSize,
        targetSize: IntSize,
    ): FiniteAnimationSpec<IntSize> =
        keyframes {
            // The target comes first, matching the order of the builder's constructor.
            val builder = KeyframesBuilder(targetSize, initialSize)
            builder.defineKeyframes(this)
        }
}
