/*
 * Applies a result's own drawable straight to the target, with no intermediate drawable, and its
 * Factory backs Transition.Factory.NONE.
 */
package app.transition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/** A [Transition] that applies the result to the target without animation. */
internal class NoOpTransition(private val target: TransitionTarget, private val source: ImageResult) : Transition {

    override fun transition() {
        when (source) {
            is SuccessResult -> target.onLoadStarted(source.drawable)
            is ErrorResult -> target.onLoadFailed(source.drawable)
        }
    }

    class Factory : Transition.Factory {
        override fun create(target: TransitionTarget, result: ImageResult): Transition = NoOpTransition(target, result)

        /**
         * Every Factory instance equals every other, and hashCode uses the class hash, so equal
         * instances hash alike.
         */
        override fun equals(other: Any?) = other is Factory
        override fun hashCode() = Factory::class.java.hashCode()
    }
}
