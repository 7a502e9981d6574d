package app.search

/**
 * Server categories of the search screen's own channels; id is the channel's serverCategory.
 */
enum class SearchChannelId(val id: String) {
    MAIN_SEARCH_CHANNEL("search")
}
