/*
 * Binds the search suggestions repository to its implementation and builds the suggestions service
 * from two API proxies, both created through the shared ApiClientFactory.
 */
package di.modules

import app.network.ApiClientFactory
import app.search.repository.SearchSuggestionsRepository
import app.search.repository.SearchSuggestionsRepositoryImpl
import app.search.service.SearchSuggestionsService

object SearchModule {

    fun provideSearchRepository(searchRepository: SearchSuggestionsRepositoryImpl): SearchSuggestionsRepository {
        return searchRepository
    }

    fun provideSearchApi(): SearchSuggestionsService {
        val serviceApi = ApiClientFactory.getOrCreateInstance()
            .createRetrofit()
            .create(SearchSuggestionsService.SearchSuggestionsApi::class.java)
        // A second proxy, built from the without-cache Retrofit. The service receives the
        // createRetrofit proxy first and this one second.
        val noCacheServiceApi = ApiClientFactory.getOrCreateInstance()
            .createRetrofitWithoutCache()
            .create(SearchSuggestionsService.SearchSuggestionsApi::class.java)

        return SearchSuggestionsService(serviceApi, noCacheServiceApi)
    }
}
