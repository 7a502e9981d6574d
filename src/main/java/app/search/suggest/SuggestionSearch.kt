/*
 * Fetches search suggestions from the repository, choosing the query text and scope from the kind
 * of SearchQuery passed to loadSuggestions. A blank query sends an empty string with the All
 * scope. Free text is sent with the All scope. A keyword is sent with the Search scope. Every
 * request asks for thumbnails of the same size.
 */
package app.search.suggest

import app.model.Result
import app.search.repository.SearchSuggestionsRepository
import app.search.service.SuggestionScope
import com.telmerio.android.common.model.search.SearchSuggestionsResponse

class SuggestionSearch(private val searchRepository: SearchSuggestionsRepository) {

    // Thumbnail size requested with the suggestions, as "WxH".
    private fun imageSize(): String {
        // Flooring a whole number changes nothing, so size is 128 and the method returns
        // "128x128".
        val size = kotlin.math.floor(128.0).toInt()
        return "${size}x$size"
    }

    private suspend fun fetchDefaultSuggestions(): Result<SearchSuggestionsResponse> {
        return searchRepository.fetchSuggestions(
            query = "",
            scope = SuggestionScope.All,
            imageSize = imageSize()
        )
    }

    private suspend fun searchAllSuggestions(keyword: String): Result<SearchSuggestionsResponse> {
        return searchRepository.fetchSuggestions(
            query = keyword,
            scope = SuggestionScope.All,
            imageSize = imageSize()
        )
    }

    private suspend fun searchSuggestions(keywordOrQuery: String): Result<SearchSuggestionsResponse> {
        return searchRepository.fetchSuggestions(
            query = keywordOrQuery,
            scope = SuggestionScope.Search,
            imageSize = imageSize()
        )
    }

    suspend fun loadSuggestions(query: SearchQuery): Result<SearchSuggestionsResponse> {
        // The when is exhaustive over the sealed SearchQuery, so a new subclass will not compile
        // until it gets a branch here.
        return when (query) {
            SearchQuery.BlankQuery -> fetchDefaultSuggestions()
            is SearchQuery.TextQuery -> searchAllSuggestions(query.text)
            is SearchQuery.KeywordQuery -> searchSuggestions(query.keyword)
        }
    }

    sealed class SearchQuery {
        object BlankQuery : SearchQuery()
        class TextQuery(val text: String) : SearchQuery()
        class KeywordQuery protected constructor() : SearchQuery() {
            lateinit var keyword: String
                private set
        }
    }

    companion object
}
