package app.search.suggest

import app.model.Result
import app.search.repository.SearchSuggestionsRepositoryImpl
import app.search.service.SearchSuggestionsService
import com.telmerio.android.common.model.search.SearchSuggestionsResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendStub

/**
 * Search suggestions from the backend stand-in through SuggestionSearch, its repository and
 * service (GET v1/searchSuggestions). The service's API is built here as di/modules/SearchModule
 * builds it, until ApiClientFactory comes into the build.
 */
class SuggestionSearchTest {
    private val backend = BackendStub.startForApp() as BackendStub
    private val api = Retrofit.Builder().baseUrl(backend.baseUrl + "api/")
        .addConverterFactory(GsonConverterFactory.create()).build()
        .create(SearchSuggestionsService.SearchSuggestionsApi::class.java)
    /**
     * The same API object is passed for both of the service's parameters.
     */
    private val search = SuggestionSearch(SearchSuggestionsRepositoryImpl(SearchSuggestionsService(api, api)))

    @After fun stop() = backend.close()

    private fun load(query: SuggestionSearch.SearchQuery): SearchSuggestionsResponse =
        (runBlocking { search.loadSuggestions(query) } as Result.Success).data

    @Test fun blankQueryGivesTheDefaultSectionsAndTextQueriesSearchAll() {
        val default = load(SuggestionSearch.SearchQuery.BlankQuery)
        // A blank query expects exactly two sections, in this order.
        assertEquals(listOf("tags", "icons"), default.sections.map { it.type })
        assertTrue(default.sections[1].results.isNotEmpty())

        val found = load(SuggestionSearch.SearchQuery.TextQuery("storm"))
        // single() fails unless a text query gives exactly one section.
        val results = found.sections.single().results
        assertEquals("search", results.first().type)
        assertTrue(results.any { it.title == "#storm" })
        // last() picks the text query's request, since it was the latest call to that path.
        val request = backend.requests("v1/searchSuggestions").last()
        assertEquals("all", request.query["type"])
        assertEquals("128x128", request.query["imageSize"])
    }
}
