/*
 * Contract for loading search suggestions for an optional query, a scope and an optional image
 * size, wrapped in a Result.
 */
package app.search.repository

import app.model.Result
import app.search.service.SuggestionScope
import com.telmerio.android.common.model.search.SearchSuggestionsResponse

interface SearchSuggestionsRepository {
    suspend fun fetchSuggestions(
        query: String?,
        scope: SuggestionScope,
        imageSize: String?
    ): Result<SearchSuggestionsResponse>
}
