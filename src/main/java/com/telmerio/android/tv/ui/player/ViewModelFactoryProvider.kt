/*
 * Singleton function that builds a new video view model factory on each call from the shared
 * pre-cacher and analytics tracker instances.
 */
package com.telmerio.android.tv.ui.player

import analytics3.AnalyticsTracker
import androidx.lifecycle.ViewModelProvider
import app.precache.PreCacher
import player.viewmodel.VideoViewModelFactory

internal object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return VideoViewModelFactory(PreCacher.getInstance(), AnalyticsTracker.getInstance())
    }
}
