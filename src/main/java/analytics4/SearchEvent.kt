/*
 * Defines analytics events for the search screen and search actions, each tracked under the label
 * passed to its constructor.
 */
package analytics4

enum class SearchEvent(private val description: String) : AnalyticsEvent {
    VISITED_SEARCH_SCREEN("Search View"),
    SEARCH_RECENTS_APPEARED("Search Recents View"),
    SEARCH_RESULTS_APPEARED("Search Results View"),
    SEARCH_OK_GOOGLE("OK Google Search Invoked"),
    SEARCH_SUGGESTIONS("Search Suggestions View"),
    SEARCH_RESULTS_CLICKED("Search Results Clicked"),
    EPHEMERAL_PLAYLIST_APPEARED("Ephemeral Playlist View"),
    SEARCH_PLAYLIST_APPEARED("Search Playlist View"),
    VIDEO_SELECT_TAP("Video Select Tap"),

    SEARCH_CLOSE_PRESSED("Top Bar Close Button Pressed"),
    SEARCH_BUTTON_PRESSED("Search Button Pressed"),
    SEARCH_INVOKED("Search Invoked"),
    SEARCH_RESULTS_RETURNED("Search Results Returned"),
    VOICE_SEARCH_CLICKED("Voice Search Clicked");


    /**
     * VISITED_SEARCH_SCREEN is reported as Search View; changing a label changes the tracked event
     * name, while renaming a constant does not.
     */
    override fun getName(): String {
        return description
    }
}
