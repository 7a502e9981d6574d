package app.image.target

import android.view.View

/**
 * A DrawableTarget that also exposes a View of type T through getView.
 */
interface ViewTarget<T: View>: DrawableTarget {
    fun getView(): T
}
