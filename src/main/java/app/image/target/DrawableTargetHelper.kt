package app.image.target

import android.graphics.drawable.Drawable

/**
 * Groups three entry points that take a DrawableTarget and an optional Drawable, one for each load
 * stage: started, ready and failed.
 */
object DrawableTargetHelper {

    fun notifyLoadStarted(target: DrawableTarget, drawable: Drawable?) {
    }

    fun notifyResourceReady(target: DrawableTarget, drawable: Drawable?) {
    }

    fun notifyLoadFailed(target: DrawableTarget, drawable: Drawable?) {
    }
}
