/*
 * Picks the view model factory from the lazily resolved store owner when it offers a default one,
 * and otherwise from the fragment itself.
 */
package com.telmerio.android.tv.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactoryProvider(private val fragment: Fragment, private val provider: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = provider.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // This null hands off to the elvis fallback, which is the fragment's own default
            // factory.
            null
        } ?: fragment.defaultViewModelProviderFactory
    }
}
