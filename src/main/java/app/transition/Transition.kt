package app.transition

import coil.request.ImageResult

/**
 * Applies an [ImageResult] to a [TransitionTarget].
 */
interface Transition {

    /** Update the target. */
    fun transition()

    /**
     * Builds one Transition per result. Implementations compare equal when their settings match.
     */
    fun interface Factory {

        /** Create a new [Transition]. */
        fun create(target: TransitionTarget, result: ImageResult): Transition

        companion object {
            /** A [Factory] that always creates [NoOpTransition]s. */
            @JvmField
            val NONE: Factory = NoOpTransition.Factory()
        }
    }
}
