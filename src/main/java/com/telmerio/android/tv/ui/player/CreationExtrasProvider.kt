/*
 * Supplies CreationExtras for a view model lookup, preferring the caller's producer and otherwise
 * falling back to the defaults of the lazily resolved owner.
 */
package com.telmerio.android.tv.ui.player

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val extrasProducer: (() -> CreationExtras?)?, private val provider: Lazy<ViewModelStoreOwner>) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer, or a producer that returns null, falls through to the owner.
        extrasProducer?.invoke()?.let { return it }
        val owner = provider.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // An owner without a default factory gets empty extras.
            CreationExtras.Empty
        }
    }
}
