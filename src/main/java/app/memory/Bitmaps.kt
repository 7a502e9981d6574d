package app.memory

import android.graphics.Bitmap

/** The bitmap's config, or ARGB_8888 where it has none (RoundedCornersTransformation's output). */
internal val Bitmap.safeConfig: Bitmap.Config
    get() = config ?: Bitmap.Config.ARGB_8888
