/*
 * Returns the view model store of the lazily resolved owner, which forces that owner to be
 * resolved on the first call.
 */
package com.telmerio.android.tv.ui.player

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val provider: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return provider.value.viewModelStore
    }
}
