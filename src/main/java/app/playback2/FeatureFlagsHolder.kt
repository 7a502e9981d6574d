/*
 * Holds the latest feature flags in one lazily created process-wide instance. Flags start null and
 * are replaced only through setFeatureFlags, since the property's own setter is private.
 */
package app.playback2

import com.telmerio.android.common.model.flagmanager.FeatureFlags

class FeatureFlagsHolder internal constructor() : FeatureFlagsStore {
    override var featureFlags: FeatureFlags? = null
        private set

    override fun setFeatureFlags(featureFlags: FeatureFlags?) {
        this.featureFlags = featureFlags
    }

    companion object {
        @Volatile
        private var instance: FeatureFlagsHolder? = null

        fun getInstance(): FeatureFlagsHolder {
            return instance ?: synchronized(this) {
                instance ?: FeatureFlagsHolder().also { instance = it }
            }
        }
    }
}
