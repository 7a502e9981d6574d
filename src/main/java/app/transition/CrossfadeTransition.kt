/*
 * Builds a crossfade from the target's current drawable to a result's drawable and hands it to the
 * target. Its Factory decides for each result whether to crossfade or fall back to the
 * no-animation transition, and both classes reject a non-positive duration when constructed.
 */
package app.transition

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/**
 * A [Transition] that performs a simple animated crossfade.
 */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val source: ImageResult,
    val durationMillis: Int,
    val fadeEnabled: Boolean,

) : Transition {
    /**
     * The constructor is public, so this repeats Factory's check for transitions built directly.
     */
    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    /**
     * The fade starts at once unless a successful result reports a cached placeholder, and
     * fadeEnabled is passed on as preferExactIntrinsicSize.
     */
    override fun transition() {
        // Wrap the current and new drawable in a transition drawable.
        val drawable = CrossfadeDrawable(
            start = target.drawable,
            end = source.drawable,
            scale = source.request.scale,
            durationMillis = durationMillis,
            fadeStart = !(source is SuccessResult && source.isPlaceholderCached),
            preferExactIntrinsicSize = fadeEnabled
        )

        when (source) {
            is SuccessResult -> target.onLoadStarted(drawable)
            is ErrorResult -> target.onLoadFailed(drawable)
        }
    }

    class Factory(
        private val durationMillis: Int = 100,
        private val fadeEnabled: Boolean=false
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition = when {
            // Do not animate errors or results served from the memory cache.
            result !is SuccessResult || result.dataSource == DataSource.MEMORY_CACHE -> {
                // The result is still applied to the target, only without animation.
                Transition.Factory.NONE.create(target, result)
            }
            // Animate results from any other data source.
            else -> {
                CrossfadeTransition(target, result, durationMillis,fadeEnabled)
            }
        }

        override fun equals(other: Any?) = this === other ||
            other is Factory && durationMillis == other.durationMillis && fadeEnabled==other.fadeEnabled

        /**
         * For the defaults, 31 * 100 + false.hashCode() gives 3100 + 1237 = 4337, and factories
         * that are equal share this value, which keeps it consistent with equals.
         */
        override fun hashCode() = 31 * durationMillis + fadeEnabled.hashCode()

    }
}
