/*
 * Lets implementers of Coil's Target handle start, failure and success through three renamed
 * callbacks. The default overrides forward each drawable unchanged.
 */
package app.image.target

import android.graphics.drawable.Drawable
import coil.target.Target

interface DrawableTarget : Target {
    fun onLoadStarted(placeholder: Drawable?)
    fun onLoadFailed(errorDrawable: Drawable?)
    fun onResourceReady(imageDrawable: Drawable?)

    override fun onStart(placeholder: Drawable?) = onLoadStarted(placeholder)

    override fun onError(error: Drawable?) = onLoadFailed(error)

    override fun onSuccess(result: Drawable) = onResourceReady(result)
}
