/*
 * Loads search suggestions from one Retrofit GET endpoint through one of two API instances chosen
 * per request, and wraps the response or any exception in a Result so callers never see a throw.
 */
package app.search.service

import app.model.Result
import com.telmerio.android.common.model.search.SearchSuggestionsResponse
import retrofit2.http.GET
import retrofit2.http.Query

class SearchSuggestionsService(
    private val serviceAPI: SearchSuggestionsApi,
    private val noCacheServiceAPI: SearchSuggestionsApi
) {
    /**
     * The scope goes out as its string value in the type parameter; Retrofit leaves out a query
     * parameter whose value is null.
     */
    interface SearchSuggestionsApi {
        @GET("v1/searchSuggestions")
        suspend fun searchSuggestions(
            @Query("q") query: String?,
            @Query("type") type: String,
            @Query("imageSize") imageSize: String?
        ): SearchSuggestionsResponse
    }

    suspend fun search(
        query: String?,
        scope: SuggestionScope,
        imageSize: String?
    ): Result<SearchSuggestionsResponse> {
        return try {
            // An empty search query is sent through the API without caching
            val response = if (query.isNullOrEmpty() && scope == SuggestionScope.Search) {
                noCacheServiceAPI.searchSuggestions(query, scope.value, imageSize)
            } else {
                serviceAPI.searchSuggestions(query, scope.value, imageSize)
            }
            Result.Success(response)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
