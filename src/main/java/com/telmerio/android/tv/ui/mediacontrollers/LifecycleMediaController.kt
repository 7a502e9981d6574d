/*
 * Controller whose subclass-view setup only assigns a new LifecycleRegistry owned by itself, and
 * whose like, dislike and toast hooks do nothing.
 */
package com.telmerio.android.tv.ui.mediacontrollers

import android.content.Context
import androidx.lifecycle.LifecycleRegistry

class LifecycleMediaController(context: Context) : FsVideoMediaControllerBase(context) {
    override fun setupSubclassViews() {
        lifecycleRegistry = LifecycleRegistry(this)
    }

    override fun onLikeButtonFocused() {}

    override fun onDislikeButtonFocused() {}

    override fun showToast(toastResId: Int) {}
}
