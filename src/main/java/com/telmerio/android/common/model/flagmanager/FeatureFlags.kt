/*
 * Describes feature-flag configuration read from JSON through Gson. Each FeatureFlags property is
 * bound by @SerializedName to a key held in the companion constants, and the nested classes give
 * the shape of the structured flags. The Feature enum reuses those same constants, so changing a
 * key in the companion changes both the JSON mapping and the names the enum reports.
 */
package com.telmerio.android.common.model.flagmanager

import com.telmerio.android.common.model.logging.LogLevel

import com.google.gson.annotations.SerializedName

data class FeatureFlags(
    @SerializedName(preCacherString)
    val preCacher: PreCacherFeature? = null,

    @SerializedName(remoteLoggingString)
    val remoteLogging: RemoteLogging? = null,

    @SerializedName(onboarding_location_option)
    val showCurrentLocationOption: Boolean? = null,

    @SerializedName(ratingDialogRulesString)
    val ratingDialogRules: RatingDialogRules? = null,

    @SerializedName(SKIP_AD_LABEL_STRING)
    val skipAdLabel: SkipAdLabel? = null,

    @SerializedName(UPSELL_SCREEN_INFO_STRING)
    val upsellScreenInfo: UpsellScreenInfo? = null,

    @SerializedName(SIGN_IN_REDESIGN_STRING)
    val signInRedesign: Boolean? = null,

    @SerializedName(SIGN_IN_POP_UP_STRING)
    val signInPopUp: Boolean? = null,

    @SerializedName(RETRY_VIDEO_PLAYBACK_STRING)
    val retryVideoPlayback: Boolean? = null,

    @SerializedName(LOCATION_DESIGN_STRING)
    val locationDesign: Boolean? = null

) {

    /**
     * Content and ad settings are non-nullable, but limit may be absent, so code reading limit
     * must handle null.
     */
    data class PreCacherFeature(
        val content: PreCacherConfig,
        val ad: PreCacherConfig,
        val limit: PreCacherLimit?
    )

    /**
     * Only bytesPerStream is renamed, from the JSON key bytes_per_stream; enable must match its
     * Kotlin name exactly.
     */
    data class PreCacherConfig(
        val enable: Boolean = false,
        @SerializedName("bytes_per_stream")
        val bytesPerStream: Long = 0L
    )

    data class PreCacherLimit(
        @SerializedName("min_available_space")
        val minAvailableSpace: Long = 0L,
        @SerializedName("max_cache_size")
        val maxCacheSize: Long = 0L
    )

    data class RemoteLogging(
        val enabled: Boolean = false,
        val level: LogLevel? = LogLevel.DEBUG,
        val tagRegex: String = ".*",
        val cacheSize: Int = 1000,
        val logToConsole: Boolean = false
    )

    companion object {

        const val preCacherString = "precacher"
        const val remoteLoggingString = "client_remote_logging"
        const val onboarding_location_option = "onboarding_show_current_location_option"
        const val ratingDialogRulesString = "rating_dialog_rules"
        const val SKIP_AD_LABEL_STRING = "skip_ad_label"
        const val UPSELL_SCREEN_INFO_STRING = "premium_upsell_info"
        const val SIGN_IN_REDESIGN_STRING = "sign_in_redesign"
        const val SIGN_IN_POP_UP_STRING = "sign_in_pop_up"
        /**
         * This JSON key differs from the property name retryVideoPlayback, so search for this
         * string when tracing the flag.
         */
        const val RETRY_VIDEO_PLAYBACK_STRING = "use_reset_handler"
        const val LOCATION_DESIGN_STRING = "location_design"
    }

    enum class Feature (val featureName: String) {
        PRE_CACHER(preCacherString),
        REMOTE_LOGGING(remoteLoggingString),
        ONBOARDING_LOCATION_OPTION(onboarding_location_option),
        RATING_DIALOG_RULES(ratingDialogRulesString),
        SKIP_AD_LABEL(SKIP_AD_LABEL_STRING),
        UPSELL_SCREEN_INFO(UPSELL_SCREEN_INFO_STRING),
        SIGN_IN_REDESIGN(SIGN_IN_REDESIGN_STRING),
        SIGN_IN_POP_UP(SIGN_IN_POP_UP_STRING),
        LOCATION_DESIGN(LOCATION_DESIGN_STRING),
        RETRY_VIDEO_PLAYBACK(RETRY_VIDEO_PLAYBACK_STRING);

        fun getName() = featureName
        companion object {
            /**
             * Names are joined in declaration order, so the result begins
             * precacher,client_remote_logging and ends location_design,use_reset_handler; adding
             * an enum entry changes this string.
             */
            fun getAllFeaturesString(): String =
                values().joinToString(",") { it.featureName }
        }
    }
}
