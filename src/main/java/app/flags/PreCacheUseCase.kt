/*
 * Reads the pre-cacher settings from the feature flag store, or a built-in default when none
 * exist, and applies them on the IO dispatcher. It first sets the overall cache size on
 * CacheProvider, then the ad and content per-stream policy on the StreamCacheController.
 */
package app.flags

import app.playback2.FeatureFlagsStore
import app.precache.CacheProvider
import app.precache.StreamCacheController
import com.telmerio.android.common.model.flagmanager.FeatureFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Use case to provide the pre-cacher with config populated from feature flags.
 * When no flags are available, the default config is used.
 */
class PreCacheUseCase(
  private val repository: FeatureFlagsStore,
  private val preCacher: StreamCacheController
) {

  companion object

  private fun defaultPreCacherFeature(): FeatureFlags.PreCacherFeature {
    // The default disables both ad and content caching with zero bytes per stream, and its limit
    // values are 524,288,000 and 10,485,760 bytes.
    val config = FeatureFlags.PreCacherConfig(false, 0)
    return FeatureFlags.PreCacherFeature(
      ad = config,
      content = config,
      limit = FeatureFlags.PreCacherLimit(500 * 1024 * 1024L, 10 * 1024 * 1024L)
    )
  }

  private fun loadFlags(): FeatureFlags? {
    return repository.featureFlags
  }

  suspend operator fun invoke() {
    val flags = loadFlags()
    val feature = flags?.preCacher ?: defaultPreCacherFeature()
    // A flag set whose limit is null yields a cache size of 0 here, while minAvailableSpaceBytes
    // is passed on as null.
    val maxCacheSize = feature.limit?.maxCacheSize ?: 0L

    withContext(Dispatchers.IO) {
      CacheProvider.setCacheSizeBytes(maxCacheSize)

      preCacher.setCachePolicy(
        cacheAdEnabled = feature.ad.enable,
        cacheContentEnabled = feature.content.enable,
        adBufferBytes = feature.ad.bytesPerStream,
        contentBufferBytes = feature.content.bytesPerStream,
        minAvailableSpaceBytes = feature.limit?.minAvailableSpace
      )
    }
  }
}
