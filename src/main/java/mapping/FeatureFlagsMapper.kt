/*
 * Converts the flag-manager feature flag model into the app's FeatureFlag. map is the only public
 * entry, and it hands each nested section to a private helper that copies fields one to one under
 * the same names. Log levels pass through mapLogLevel, and the upsell section goes to the injected
 * UpsellScreenMapper. No state is kept, so one instance can map any number of inputs.
 */
package mapping

import app.featureflags.FeatureFlag
import app.featureflags.RatingDialogRules as RatingDialogRules2
import com.telmerio.android.common.model.flagmanager.FeatureFlags
import com.telmerio.android.common.model.flagmanager.RatingDialogRules
import com.telmerio.android.common.model.flagmanager.SkipAdLabel
import com.telmerio.android.common.model.logging.LogLevel

/**
 * Maps the flag model to FeatureFlag. A null input or nested object gives null fields instead of
 * failing, except upsellScreenInfo, which is left to its mapper.
 */
class FeatureFlagsMapper(
    private val upsellScreenInfoMapper: UpsellScreenMapper,
) {

    /**
     * Only DEBUG, INFO, WARN and ERROR pass through unchanged; any other level, and null, gives
     * null.
     */
    private fun mapLogLevel(logLevel: LogLevel?): LogLevel? {
        return when (logLevel) {
            LogLevel.DEBUG -> LogLevel.DEBUG
            LogLevel.INFO -> LogLevel.INFO
            LogLevel.WARN -> LogLevel.WARN
            LogLevel.ERROR -> LogLevel.ERROR
            else -> null
        }
    }

    private fun mapPreCacherFeature(
        featureFlag: FeatureFlags.PreCacherFeature?,
    ): FeatureFlag.PreCacherFeature? {
        if (featureFlag == null) {
            return null
        }
        // content and ad go to mapPreCacherConfig without a null check, so only the limit section
        // may be missing here.
        return FeatureFlag.PreCacherFeature(
            content = mapPreCacherConfig(featureFlag.content),
            ad = mapPreCacherConfig(featureFlag.ad),
            limit = mapPreCacherLimits(featureFlag.limit),
        )
    }

    /**
     * Takes a non-null config, so callers must already have one; enable and bytesPerStream are
     * copied as they are.
     */
    private fun mapPreCacherConfig(
        preCacherConfig: FeatureFlags.PreCacherConfig,
    ): FeatureFlag.PreCacherConfig {

        return FeatureFlag.PreCacherConfig(
            enable = preCacherConfig.enable,
            bytesPerStream = preCacherConfig.bytesPerStream,
        )
    }


    /**
     * A missing limit yields a null limit while the rest of the pre-cacher feature is still built.
     */
    private fun mapPreCacherLimits(
        limit: FeatureFlags.PreCacherLimit?,
    ): FeatureFlag.PreCacherLimit? {
        if (limit == null) return null
        return FeatureFlag.PreCacherLimit(
            minAvailableSpace = limit.minAvailableSpace,
            maxCacheSize = limit.maxCacheSize,
        )

    }


    /**
     * The five values keep the source's units; nothing is converted.
     */
    private fun mapRatingDialogRules(ratingDialogRules: RatingDialogRules?): RatingDialogRules2? {
        return if (ratingDialogRules != null) {
            RatingDialogRules2(
                defaultDaysBetweenDialogInMillis = ratingDialogRules.defaultDaysBetweenDialogInMillis,
                daysBetweenDialogAfterRatedInMillis = ratingDialogRules.daysBetweenDialogAfterRatedInMillis,
                defaultAppLaunchCountBetweenDialog = ratingDialogRules.defaultAppLaunchCountBetweenDialog,
                appLaunchCountBetweenDialogAfterRated = ratingDialogRules.appLaunchCountBetweenDialogAfterRated,
                enabled = ratingDialogRules.enabled
            )
        } else {
            null
        }
    }

    private fun mapRemoteLogging(remoteLogging: FeatureFlags.RemoteLogging?): FeatureFlag.RemoteLogging? {
        remoteLogging ?: return null
        // An unrecognised level becomes null while enabled, tagRegex, cacheSize and logToConsole
        // are still copied.
        return FeatureFlag.RemoteLogging(
            enabled = remoteLogging.enabled,
            level = mapLogLevel(remoteLogging.level),
            tagRegex = remoteLogging.tagRegex,
            cacheSize = remoteLogging.cacheSize,
            logToConsole = remoteLogging.logToConsole
        )
    }

    private fun mapSkipAdLabel(skipAdLabel: SkipAdLabel?): FeatureFlag.SkipAdLabel? {
        // Only the label's name is carried over into the new label.
        return skipAdLabel?.let { FeatureFlag.SkipAdLabel(it.name) }
    }

    fun map(flags: FeatureFlags?): FeatureFlag {
        return FeatureFlag(
            preCacher = mapPreCacherFeature(flags?.preCacher),
            skipAdLabel = mapSkipAdLabel(flags?.skipAdLabel),
            showCurrentLocationOption = flags?.showCurrentLocationOption,
            ratingDialogRules = mapRatingDialogRules(flags?.ratingDialogRules),
            remoteLogging = mapRemoteLogging(flags?.remoteLogging),
            upsellScreenInfo =upsellScreenInfoMapper.map(flags?.upsellScreenInfo),
            signInRedesign = flags?.signInRedesign,
            signInPopUp = flags?.signInPopUp
        )
    }

}
