/*
 * Copies the rating dialog rules from the feature flags into an app-side RatingDialogRules value.
 * When the flags or their rules are absent, it falls back to the common model's
 * default-constructed rules.
 */
package app.flags

import app.playback2.FeatureFlagsStore

class RatingDialogPolicy(
  private val repository: FeatureFlagsStore,
) {

  data class RatingDialogRules(
    val defaultDaysBetweenDialogInMillis: Long,
    val daysBetweenDialogAfterRatedInMillis: Long,
    val defaultAppLaunchCountBetweenDialog: Int,
    val appLaunchCountBetweenDialogAfterRated: Int,
    val enabled: Boolean,
  )

  fun loadRules(): RatingDialogRules {
    /**
     * The fully qualified name selects the common model type, which shares its simple name with
     * the nested class above.
     */
    val rules = repository.featureFlags?.ratingDialogRules
      ?: com.telmerio.android.common.model.flagmanager.RatingDialogRules()

    return RatingDialogRules(
      defaultDaysBetweenDialogInMillis = rules.defaultDaysBetweenDialogInMillis,
      daysBetweenDialogAfterRatedInMillis = rules.daysBetweenDialogAfterRatedInMillis,
      defaultAppLaunchCountBetweenDialog = rules.defaultAppLaunchCountBetweenDialog,
      appLaunchCountBetweenDialogAfterRated = rules.appLaunchCountBetweenDialogAfterRated,
      enabled = rules.enabled
    )
  }
}
