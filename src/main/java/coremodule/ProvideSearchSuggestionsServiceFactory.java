/*
 * Static, argument-free access to the SearchSuggestionsService built by the search module's API
 * provider; a null result throws NullPointerException instead of reaching callers.
 */
package coremodule;

import app.search.service.SearchSuggestionsService;
import dagger.internal.Preconditions;
import di.modules.SearchModule;

/**
 * Provides SearchSuggestionsService through SearchModule.INSTANCE.provideSearchApi.
 */
public final class ProvideSearchSuggestionsServiceFactory {
    private ProvideSearchSuggestionsServiceFactory() {
    }

    public static SearchSuggestionsService provideSearchSuggestionsService() {
        return Preconditions.checkNotNullFromProvides(SearchModule.INSTANCE.provideSearchApi());
    }
}
