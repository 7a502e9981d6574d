package app.transition

import android.graphics.drawable.Drawable
import app.image.target.DrawableTarget

/**
 * A subclass of [DrawableTarget] that transitions can modify.
 */
interface TransitionTarget : DrawableTarget {
    /**
     * CrossfadeTransition passes this as the drawable being replaced; it may be null.
     */
    val drawable: Drawable?
}
