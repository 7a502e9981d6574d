/*
 * Classifies an incoming launch Intent into one start context, derives the first video to open and
 * related flags from it, and reports analytics about the launch. parseIntent reads the intent's
 * action and data once into an IntentInfo and resolves the context by testing the candidates in
 * enum declaration order. It then builds an IntentData from per-context extraction and mapping
 * methods. Analytics run only when navigated is false: an initial event, an optional
 * context-specific event, then a completion event with debug parameters and a count.
 * Resource-backed keys are read through the held Context.
 */
package tv.loading

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import app.device.buildIntentDetails
import app.domain2.GetDialogCountUseCase
import analytics3.PlaybackEventListener
import com.elvivo.newsnation.R
import device.DeviceInfo
import search.analytics.IntentDebugMapper

class IntentParser(
    private val getIntentEventParamsUseCase: IntentDebugMapper,
    private val getRealAppLaunchUseCase: GetDialogCountUseCase,
    private val deviceTypeChecker: DeviceInfo,
    private val context: Context,
    private val analytics: PlaybackEventListener
) {
    
    /**
     * Declaration order decides ties, because the first matching entry wins. For example, an
     * intent with both a recommendationStreamUrl extra and a contentId extra resolves to
     * RECOMMENDATION_CARDS. displayName becomes IntentData.appStartContext and the "App start
     * context" analytics value.
     */
    enum class StartContext(val displayName: String) {
        SEARCH("Search"),
        RECOMMENDATION_CARDS("Recommendation Cards"),
        CONTINUE_WATCHING("Continue Watching"),
        CHANNELS_PROGRAMS("Channels and Programs"),
        SCHEME_DEEP_LINK("Scheme Deep Link"),
        FIRETV_NOTIFICATIONS("FireTV Notifications"),
        FIRETV_LIVE_CHANNEL("FireTV Live Channel Deep Link"),
        FIRETV_AMAZON_CATALOG("FireTV Amazon Catalog Deep Link"),
        APP_DEEP_LINK("App Deep Link"),
        REMOTE_BUTTON("Remote Button"),
        APP_NORMAL_LAUNCH("Normal Launch")
    }

    /**
     * Action and data are read once from the intent; the intent itself is kept so that extras and
     * flags can be read later.
     */
    private data class IntentInfo(
        val action: String?,
        val data: Uri?,
        val intent: Intent
    )

    companion object

    /**
     * The lookup is deferred until first use, and the result is shared by the matching and
     * extraction steps for the channel, continue-watching and scheme contexts.
     */
    private val streamUrlKey: String by lazy {
        getResourceString(R.string.haystack_query_stream_url)
    }
    data class IntentData(
        val appStartContext: String,
        val firstVideo: String?,
        val videoStartContext: String,
        val exitOnBack: Boolean,
        val isNormalAppLaunch: Boolean,
        val action: String?
    )

    /**
     * APP_NORMAL_LAUNCH is filtered out, so it is only the fallback and its branch in
     * matchesStartContext is never reached from here. A URI on the channels host with the stream
     * URL parameter resolves to CHANNELS_PROGRAMS or CONTINUE_WATCHING before SCHEME_DEEP_LINK is
     * tried.
     */
    private fun resolveStartContext(intentInfo: IntentInfo): StartContext {
        return StartContext.values()
            .filter { it != StartContext.APP_NORMAL_LAUNCH }
            .firstOrNull { matchesStartContext(it, intentInfo) }
            ?: StartContext.APP_NORMAL_LAUNCH
    }

    private fun hasExitOnBack(startContext: StartContext, firstVideo: String?): Boolean {
        // A null firstVideo becomes the text "null" here, which yields false.
        return startContext == StartContext.APP_DEEP_LINK && firstVideo.toString().contains("exit_on_back=true")
    }

    /**
     * Each branch reads the source its matching predicate checked, so a matched context usually
     * yields a non-null value. SEARCH and APP_NORMAL_LAUNCH are the cases that can return null.
     */
    private fun getFirstVideoUrl(startContext: StartContext, intentInfo: IntentInfo): String? {
        return when (startContext) {
            StartContext.SEARCH -> {
                Log.d("IntentParser", "Parsing Global Search intent action")
                // With no data, this is null.
                intentInfo.intent.dataString
            }
            StartContext.RECOMMENDATION_CARDS -> {
                Log.d("IntentParser", "Parsing Recommendation Cards intent action")
                intentInfo.intent.getStringExtra("recommendationStreamUrl")
            }
            StartContext.CHANNELS_PROGRAMS,
            StartContext.CONTINUE_WATCHING,
            StartContext.SCHEME_DEEP_LINK -> {
                Log.d("IntentParser", "Parsing ${startContext.displayName} intent action")
                // The three contexts share one extraction. They differ only in how they were
                // matched.
                intentInfo.data?.getQueryParameter(streamUrlKey)
            }
            StartContext.FIRETV_LIVE_CHANNEL -> {
                val slug = intentInfo.intent.getStringExtra("channel_deep_link_intent_slug")
                Log.d("IntentParser", "Parsing FireTV Live Channel deep link: $slug")
                slug
            }
            StartContext.FIRETV_NOTIFICATIONS -> {
                Log.d("IntentParser", "Parsing FireTV Notifications intent action")
                intentInfo.intent.getStringExtra("streamUrl")
            }
            StartContext.FIRETV_AMAZON_CATALOG -> {
                Log.d("IntentParser", "Parsing FireTV Amazon Catalog intent action")
                intentInfo.intent.getStringExtra("contentId")
            }
            StartContext.APP_DEEP_LINK -> {
                Log.d("IntentParser", "Parsing App deep link URL")
                // A match for APP_DEEP_LINK requires a non-null data host, so data is present here
                // and the whole URI text is returned.
                intentInfo.data.toString()
            }
            StartContext.REMOTE_BUTTON -> {
                val utmCampaign = "utm_campaign=${intentInfo.intent.getStringExtra("hs_remote_button")}"
                val utmSource = if (deviceTypeChecker.isAmazonTv()) "utm_source=firetv_remote" else "utm_source=androidtv_remote"
                "https://streaming.example/?$utmCampaign&$utmSource&utm_medium=paid"
            }
            StartContext.APP_NORMAL_LAUNCH -> null
        }
    }

    private fun getVideoStartContext(startContext: StartContext): String {
        // Four contexts map to "launch": Amazon catalog, scheme deep link, remote button and
        // normal launch. All others map to "top shlf".
        return when (startContext) {
            StartContext.SEARCH -> "search"
            StartContext.RECOMMENDATION_CARDS -> "top shlf"
            StartContext.FIRETV_AMAZON_CATALOG -> "launch"
            StartContext.CHANNELS_PROGRAMS -> "top shlf"
            StartContext.CONTINUE_WATCHING -> "top shlf"
            StartContext.SCHEME_DEEP_LINK -> "launch"
            StartContext.FIRETV_NOTIFICATIONS -> "top shlf"
            StartContext.FIRETV_LIVE_CHANNEL -> "top shlf"
            StartContext.APP_DEEP_LINK -> "top shlf"
            StartContext.REMOTE_BUTTON -> "launch"
            StartContext.APP_NORMAL_LAUNCH -> "launch"
        }
    }

    /**
     * Returns "-1" both below Android O and when the card position parameter is absent, so the
     * analytics value is never null.
     */
    private fun getChannelCardPosition(intentInfo: IntentInfo): String {
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            intentInfo.data?.getQueryParameter(getResourceString(R.string.channels_programs_query_card_position)) ?: "-1"
        else "-1"
    }

    private fun getResourceString(resourceId: Int): String {
        return context.getString(resourceId)
    }

    private fun matchesStartContext(startContext: StartContext, intentInfo: IntentInfo): Boolean {
        return when (startContext) {
            StartContext.SEARCH -> getResourceString(R.string.global_search).equals(intentInfo.action, ignoreCase = true)
            StartContext.RECOMMENDATION_CARDS -> intentInfo.intent.getStringExtra("recommendationStreamUrl") != null
            StartContext.CHANNELS_PROGRAMS -> {
                // CHANNELS_PROGRAMS and CONTINUE_WATCHING differ only in isContinueWatching. Any
                // value other than "true", including a missing parameter, falls under this branch.
                intentInfo.data?.host == getResourceString(R.string.channels_programs_app_host) &&
                        intentInfo.data?.getQueryParameter(streamUrlKey) != null &&
                        intentInfo.data?.getQueryParameter("isContinueWatching") != "true"
            }
            // -1 is the missing-value default, so a primary key actually sent as -1 is treated as
            // absent.
            StartContext.FIRETV_LIVE_CHANNEL -> intentInfo.intent.getIntExtra("channel_deep_link_intent_prim_key", -1) != -1
            StartContext.CONTINUE_WATCHING -> {
                intentInfo.data?.host == getResourceString(R.string.channels_programs_app_host) &&
                        intentInfo.data?.getQueryParameter(streamUrlKey) != null &&
                        intentInfo.data?.getQueryParameter("isContinueWatching") == "true"
            }
            StartContext.SCHEME_DEEP_LINK -> {
                intentInfo.data?.scheme == getResourceString(R.string.haystack_scheme) && intentInfo.data?.getQueryParameter(streamUrlKey) != null
            }
            StartContext.FIRETV_NOTIFICATIONS -> intentInfo.action == "com.telmerio.android.push.video.OPENED"
            StartContext.FIRETV_AMAZON_CATALOG -> intentInfo.intent.getStringExtra("contentId") != null
            StartContext.APP_DEEP_LINK -> {
                // Requires a non-null action and a host that contains the configured host as a
                // substring, not an exact match.
                intentInfo.action != null && intentInfo.data?.host?.contains(getResourceString(R.string.haystack_tv_host)) == true
            }
            StartContext.REMOTE_BUTTON -> intentInfo.intent.getStringExtra("hs_remote_button") != null
            StartContext.APP_NORMAL_LAUNCH -> {
                // Only reachable if a caller passes this entry directly.
                Log.e("IntentParser", "Unrecognized app start context: $startContext")
                false
            }
        }
    }

    /**
     * Contexts without a case send no event of their own, but the completion event below still
     * runs for every context.
     */
    private suspend fun trackStartContext(
        startContext: StartContext,
        intentData: IntentData,
        intentInfo: IntentInfo
    ) {
        val map = HashMap<String, String>()

        when (startContext) {
            StartContext.SEARCH -> {
                Log.d("IntentParser", "Global search opened")
                intentData.firstVideo?.let { map["URL"] = it }
                trackEvent("Global Search Card Opened", map)
            }
            StartContext.RECOMMENDATION_CARDS -> {
                // The position falls back to -1 when the extra is missing and is sent as text.
                val position = intentInfo.intent.getIntExtra("recommendationCardPosition", -1).toString()
                Log.d("IntentParser", "Recommendation card opened at position: $position")
                map["Card Position"] = position
                trackEvent("Recommendation Card Opened", map)
            }
            StartContext.CHANNELS_PROGRAMS -> {
                val position = getChannelCardPosition(intentInfo)
                Log.d("IntentParser", "Channels Programs card opened at position: $position")
                map["Card Position"] = position
                trackEvent("Channels Programs Card Opened", map)
            }
            StartContext.FIRETV_LIVE_CHANNEL -> {
                val source = intentInfo.intent.getStringExtra("source")
                Log.d("IntentParser", "FireTV Live Channel deep link source: $source")
                source?.let { map["context"] = it }
                trackEvent("Live Channel Deep link opened", map)
            }
            StartContext.CONTINUE_WATCHING -> {
                Log.d("IntentParser", "Continue Watching card opened")
                intentData.firstVideo?.let { map["URL"] = it }
                trackEvent("Continue Watching Card Opened", map)
            }
            else -> { /* No specific tracking for other contexts */ }
        }

        logIntentParserCompleted(intentInfo, startContext)
    }

    private fun trackEvent(event: String, params: HashMap<String, String>) {
        analytics.trackEvent(event, params)
    }

    private suspend fun logIntentParserCompleted(
        intentInfo: IntentInfo,
        startContext: StartContext
    ) {
        // This is an exact equality test. An intent with exactly these two flags skips the
        // completion event, while one that carries any additional flag still sends it.
        if(intentInfo.intent.flags == (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)) return

        // Starts from the debug mapping of the whole intent and adds the context name before the
        // count is appended.
        val map = getIntentEventParamsUseCase.toDebugMap(intentInfo.intent).apply {
            this["App start context"] = startContext.displayName
        }

        // This suspending call supplies the count value attached to the completion event.
        val dialogCount = getRealAppLaunchUseCase()
        map["count"] = dialogCount.toString()

        trackEvent("app start context helper completed", map)
    }

    /**
     * When navigated is true, the same IntentData is computed but no analytics are sent. Events
     * are sent in this order: the initial event, then the context event, then the completion
     * event.
     */
    suspend fun parseIntent(intent: Intent, navigated: Boolean): IntentData {
        val intentInfo = IntentInfo(intent.action, intent.data, intent)
        val startContext = resolveStartContext(intentInfo)
        val firstVideo = getFirstVideoUrl(startContext, intentInfo)

        val intentData = IntentData(
            appStartContext = startContext.displayName,
            firstVideo = firstVideo,
            videoStartContext = getVideoStartContext(startContext),
            exitOnBack = hasExitOnBack(startContext, firstVideo),
            isNormalAppLaunch = startContext == StartContext.APP_NORMAL_LAUNCH || startContext == StartContext.REMOTE_BUTTON,
            action = intent.action
        )

        Log.d("IntentParser", "videoStartContext=${intentData.videoStartContext}, appStartContext=$startContext, firstVideo=$firstVideo, exitOnBack=${intentData.exitOnBack}")

        if (!navigated) {
            // The payload is built from the intent plus the resolved display name before any
            // context-specific tracking.
            val bundle = intent.buildIntentDetails(intentData.appStartContext)
            trackEvent("init app start context", bundle)

            trackStartContext(startContext, intentData, intentInfo)
        }

        return intentData
    }
}
