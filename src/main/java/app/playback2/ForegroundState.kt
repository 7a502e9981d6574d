package app.playback2

import ads.tracking.AdMacros

/**
 * Class that stores the state of the app related to whether it is in the foreground or not
 */
class ForegroundState private constructor() {
    /**
     * These flags are plain fields with no locking, so they are only guarded by the callers.
     */
    var mainInForeground = false

    var pinned = false

    var isVisible = false

    var isActive = false

    /**
     * Recomputed on every read from the current mainInForeground.
     */
    val mode2: String
        get() = AdMacros.getContentTypeSuffix(mainInForeground)

    // Companion singleton instance
    companion object {
        @Volatile
        private var sharedInstance: ForegroundState? = null

        /**
         * Get singleton instance
         */
        val instance: ForegroundState
            get() {
                // Double-checked locking: @Volatile lets other threads see the instance once it is
                // published, and the lock stops two being built.
                return sharedInstance ?: synchronized(this) {
                    sharedInstance ?: ForegroundState().also {
                        sharedInstance = it
                    }
                }
            }
    }
}
