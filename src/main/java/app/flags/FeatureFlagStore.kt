/*
 * Writes given feature flags into a FeatureFlagsStore, by default the shared instance from
 * FeatureFlagsHolder.getInstance().
 */
package app.flags

import app.playback2.FeatureFlagsHolder
import app.playback2.FeatureFlagsStore
import com.telmerio.android.common.model.flagmanager.FeatureFlags

class FeatureFlagStore(
  private val repository: FeatureFlagsStore = FeatureFlagsHolder.getInstance(),
) {

  fun saveFlags(flags: FeatureFlags) {
    repository.setFeatureFlags(flags)
  }
}
