/*
 * Collects a flow of optional ads and switches the fragment's player source to match each
 * emission.
 */
package com.telmerio.android.tv.ui.player

import com.telmerio.android.common.model.ads.Ad
import kotlinx.coroutines.flow.FlowCollector

internal class AdCollector(private val fragment: HSTvVideoPlayerFragment) : FlowCollector<Ad?> {
    override suspend fun emit(value: Ad?) {
        // Null selects the content source, and any non-null ad selects the ad source, whichever ad
        // it is.
        if (value == null)
            fragment.switchSource(fragment.contentSource())
        else
            fragment.switchSource(fragment.adSource())
    }
}
