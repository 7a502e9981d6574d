/*
 * Forwards every suggestion request unchanged to the service, so the choice of API instance and
 * the error wrapping both happen there.
 */
package app.search.repository

import app.model.Result
import app.search.service.SearchSuggestionsService
import app.search.service.SuggestionScope
import com.telmerio.android.common.model.search.SearchSuggestionsResponse

class SearchSuggestionsRepositoryImpl(
    private val searchSuggestionsService: SearchSuggestionsService
) : SearchSuggestionsRepository {
    override suspend fun fetchSuggestions(
        query: String?,
        scope: SuggestionScope,
        imageSize: String?
    ): Result<SearchSuggestionsResponse> {
        // The service already returns a Result, so no mapping is needed here.
        return searchSuggestionsService.search(query, scope, imageSize)
    }

}
