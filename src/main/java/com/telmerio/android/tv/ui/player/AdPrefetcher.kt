/*
 * Caches the first ad's stream through the shared pre-cacher, and later ads in the list are not
 * cached.
 */
package com.telmerio.android.tv.ui.player

import android.util.Log
import com.telmerio.android.common.model.ads.Ad
import app.precache.PreCacher

internal suspend fun prefetchAd(ads: List<Ad>) {
    Log.d("PreCacher", "Prefetching ad 1")
    // Requires a non-empty list, because ads[0] throws on an empty one.
    PreCacher.getInstance().cacheStream(ads[0])
}
