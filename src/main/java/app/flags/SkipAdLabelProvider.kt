/*
 * Supplies the skip-ad label text from the feature flags, using "Go ad-free" when the flags or the
 * label are missing.
 */
package app.flags

import app.playback2.FeatureFlagsStore
import com.telmerio.android.common.model.flagmanager.FeatureFlags

class SkipAdLabelProvider(
  private val repository: FeatureFlagsStore,
  ) {

  private val flags: FeatureFlags?
    get() = repository.featureFlags

  fun getSkipAdLabelText(): String = flags?.skipAdLabel?.name ?: "Go ad-free"
}
