/*
 * Wraps a fragment as a function that returns that same fragment on every call.
 */
package com.telmerio.android.tv.ui.player

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
