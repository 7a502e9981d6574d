/*
 * Groups the app's feature settings into one immutable data value, with nested types for
 * pre-caching and remote logging. Every top-level field is nullable and defaults to null, so an
 * absent setting stays separate from an explicit false or a default config.
 */
package app.featureflags

import com.telmerio.android.common.model.logging.LogLevel

data class FeatureFlag(val preCacher: PreCacherFeature? = null,
                       val remoteLogging: RemoteLogging? = null,
                       val showCurrentLocationOption: Boolean? = null,
                       val ratingDialogRules: RatingDialogRules? = null,
                       val skipAdLabel: SkipAdLabel? = null,
                       val upsellScreenInfo: UpsellScreenInfo? = null,
                       val signInRedesign: Boolean? = null,
                       val signInPopUp: Boolean? = null) {
    companion object
    data class SkipAdLabel(val name: String)
    /**
     * Content and ads each get their own config. By default a config is disabled and allows zero
     * bytes per stream.
     */
    data class PreCacherConfig(val enable: Boolean = false, val bytesPerStream: Long = 0)
    data class PreCacherLimit(val minAvailableSpace: Long = 0, val maxCacheSize: Long = 0)
    data class PreCacherFeature(val content: PreCacherConfig, val ad: PreCacherConfig, val limit: PreCacherLimit?)
    /**
     * By default logging is off at DEBUG level. The tag pattern .* matches every tag, and the
     * cache size is 1000.
     */
    data class RemoteLogging constructor(val enabled: Boolean = false,
                                         val level: LogLevel? = LogLevel.DEBUG,
                                         val tagRegex: String = ".*",
                                         val cacheSize: Int = 1000,
                                         val logToConsole: Boolean = false)
}
