package com.telmerio.android.tv.ui.player

import androidx.fragment.app.s0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val provider: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The store is looked up on each call, not captured at construction.
        return s0_2.a(provider).viewModelStore
    }
}
