package app.image.target

import android.graphics.drawable.Drawable

/**
 * Every callback takes a nullable drawable, so implementations must handle null.
 */
interface DrawableTarget {
    fun onLoadStarted(placeholder: Drawable?)
    fun onLoadFailed(errorDrawable: Drawable?)
    fun onResourceReady(imageDrawable: Drawable?)
}
