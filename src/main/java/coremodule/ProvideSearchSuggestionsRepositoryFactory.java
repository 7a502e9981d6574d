/*
 * Static entry point that hands a concrete search-suggestions implementation to the search module
 * and returns it as the repository interface.
 */
package coremodule;

import app.search.repository.SearchSuggestionsRepository;
import app.search.repository.SearchSuggestionsRepositoryImpl;
import dagger.internal.Preconditions;
import di.modules.SearchModule;

/**
 * Provides SearchSuggestionsRepository through SearchModule.INSTANCE.provideSearchRepository.
 */
public final class ProvideSearchSuggestionsRepositoryFactory {
    private ProvideSearchSuggestionsRepositoryFactory() {
    }

    public static SearchSuggestionsRepository provideSearchSuggestionsRepository(SearchSuggestionsRepositoryImpl searchRepository) {
        // A null from the module method throws NullPointerException here, so injected callers
        // never see null.
        return Preconditions.checkNotNullFromProvides(SearchModule.INSTANCE.provideSearchRepository(searchRepository));
    }
}
