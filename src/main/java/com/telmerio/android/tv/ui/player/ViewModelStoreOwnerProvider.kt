/*
 * Calls the producer and casts its result to a store owner, so a result of any other type throws
 * ClassCastException.
 */
package com.telmerio.android.tv.ui.player

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val producer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return producer() as ViewModelStoreOwner
    }
}
