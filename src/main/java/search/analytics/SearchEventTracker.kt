/*
 * Maps search screen events to analytics calls. Callers build a SearchEvent, the nested sealed
 * type below, and pass it to trackEvent. trackEvent picks the matching analytics constant and, for
 * events that carry data, builds a parameter map from their fields. SearchContext supplies the
 * label sent as the context parameter. The tracker keeps no state of its own, so each call goes
 * straight to the injected listener.
 */
package search.analytics

import analytics4.SearchEvent as AnalyticsEvent
import analytics.params.EventParam
import analytics3.PlaybackEventListener

class SearchEventTracker(
    private val analytics: PlaybackEventListener
) {

    /**
     * Events without fields go through trackEvent alone; events carrying data go through
     * trackEvent with a parameter map. Each new SearchEvent subclass needs its own branch
     * here to be reported.
     */
    fun trackEvent(event: SearchEvent) {
        when (event) {
            SearchEvent.VisitedSearchScreen -> analytics.trackEvent(AnalyticsEvent.VISITED_SEARCH_SCREEN)
            SearchEvent.SearchResultsAppeared -> analytics.trackEvent(AnalyticsEvent.SEARCH_RESULTS_APPEARED)
            SearchEvent.SearchRecentsAppeared -> analytics.trackEvent(AnalyticsEvent.SEARCH_RECENTS_APPEARED)
            // The analytics constant is not always the event name in capitals: here and for
            // SearchSuggestionsShown the wording differs.
            SearchEvent.CloseSearchPressed -> analytics.trackEvent(AnalyticsEvent.SEARCH_CLOSE_PRESSED)
            SearchEvent.SearchPlaylistAppeared -> analytics.trackEvent(AnalyticsEvent.SEARCH_PLAYLIST_APPEARED)
            SearchEvent.SearchSuggestionsShown -> analytics.trackEvent(AnalyticsEvent.SEARCH_SUGGESTIONS)
            SearchEvent.VoiceSearchClicked -> analytics.trackEvent(AnalyticsEvent.VOICE_SEARCH_CLICKED)
            SearchEvent.SearchButtonPressed -> analytics.trackEvent(AnalyticsEvent.SEARCH_BUTTON_PRESSED)
            SearchEvent.SearchInvoked -> analytics.trackEvent(AnalyticsEvent.SEARCH_INVOKED)

            is SearchEvent.SearchResultsClicked -> {
                // Each call builds a fresh HashMap keyed by EventParam constants.
                analytics.trackEvent(
                    event = AnalyticsEvent.SEARCH_RESULTS_CLICKED,
                    params = hashMapOf(
                        EventParam.TYPE to event.type,
                        EventParam.NAME to event.name
                    )
                )
            }

            is SearchEvent.VideoSelectTapped -> {
                // The context is sent by its label, not its enum name: RESULTS goes out as
                // "Results".
                analytics.trackEvent(
                    event = AnalyticsEvent.VIDEO_SELECT_TAP,
                    params = hashMapOf(
                        EventParam.CONTEXT to event.context.label,
                        EventParam.CHANNEL_NAME to event.channelTitle,
                        EventParam.VIDEO_URL to event.videoUrl
                    )
                )
            }

            is SearchEvent.EphemeralPlaylistAppeared -> {
                analytics.trackEvent(
                    event = AnalyticsEvent.EPHEMERAL_PLAYLIST_APPEARED,
                    params = hashMapOf(
                        EventParam.CONTEXT to event.context.label
                    )
                )
            }

            is SearchEvent.SearchResultsReturned -> {
                // Numbers and booleans are turned into text, so count 12 and flagged true send
                // "12" and "true"; the flag goes under the generic PARAM1 key.
                analytics.trackEvent(
                    event = AnalyticsEvent.SEARCH_RESULTS_RETURNED,
                    params = hashMapOf(
                        EventParam.QUERY to event.query,
                        EventParam.COUNT to event.count.toString(),
                        EventParam.PARAM1 to event.flagged.toString()
                    )
                )
            }
        }
    }

    /**
     * Singletons stand for events without data and are matched by equality in trackEvent; the
     * classes carry the fields that become parameters.
     */
    sealed class SearchEvent {
        object VisitedSearchScreen : SearchEvent()
        object SearchResultsAppeared : SearchEvent()
        object SearchRecentsAppeared : SearchEvent()
        object CloseSearchPressed : SearchEvent()
        object SearchPlaylistAppeared : SearchEvent()
        object SearchSuggestionsShown : SearchEvent()
        object VoiceSearchClicked : SearchEvent()
        object SearchButtonPressed : SearchEvent()
        object SearchInvoked : SearchEvent()

        class SearchResultsClicked(
            val type: String,
            val name: String
        ) : SearchEvent()

        class VideoSelectTapped(
            val context: SearchContext,
            val channelTitle: String,
            val videoUrl: String
        ) : SearchEvent()

        /**
         * Context has a private setter and is assigned by the public constructor that takes it,
         * before tracking.
         */
        class EphemeralPlaylistAppeared protected constructor() : SearchEvent() {
            /**
             * Because it is lateinit, any read before assignment throws
             * UninitializedPropertyAccessException, and that includes the read in trackEvent.
             */
            lateinit var context: SearchContext
                private set

            constructor(context: SearchContext) : this() {
                this.context = context
            }
        }

        /**
         * count may be any Int, including zero or a negative value, and is sent as its decimal
         * text.
         */
        class SearchResultsReturned(
            val query: String,
            val count: Int,
            val flagged: Boolean
        ) : SearchEvent()
    }

    /**
     * trackEvent sends label, not the constant name, as the CONTEXT parameter.
     */
    enum class SearchContext(val label: String) {
        MAIN_SEARCH("Main Search"),
        RECENT("Recent"),
        SUGGESTIONS("Suggestions"),
        RESULTS("Results"),
        PLAYLIST("Playlist"),
        EPHEMERAL("Ephemeral")
    }
}
