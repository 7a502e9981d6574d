/*
 * Read access to feature flags, plus one method to replace them.
 */
package app.playback2

import com.telmerio.android.common.model.flagmanager.FeatureFlags

interface FeatureFlagsStore {
    val featureFlags: FeatureFlags?
    fun setFeatureFlags(featureFlags: FeatureFlags?)
}
