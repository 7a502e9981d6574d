package app.memory

import android.content.res.Configuration

/** The part of the configuration that resource URI cache keys change with: the night-mode bits (UriCacheKey). */
internal val Configuration.configurationKey: Int
    get() = uiMode and Configuration.UI_MODE_NIGHT_MASK
