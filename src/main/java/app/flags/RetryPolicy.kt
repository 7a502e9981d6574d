/*
 * Reports whether video playback retry is enabled by the feature flags, returning false when no
 * flags are stored.
 */
package app.flags

import app.playback2.FeatureFlagsStore
import com.telmerio.android.common.model.flagmanager.FeatureFlags

class RetryPolicy(
  private val repository: FeatureFlagsStore,
  ) {

  private val flags: FeatureFlags?
    get() = repository.featureFlags

  fun isRetryVideoPlayback(): Boolean = flags?.retryVideoPlayback ?: false
}
