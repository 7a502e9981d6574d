/*
 * Factory that returns the SearchViewModel class name from SearchViewModelNames;
 * checkNotNullFromProvides throws if that name is null.
 */
package com.telmerio.android.tv.ui.search.main;

public final class SearchViewModelKeyProvider implements dagger.internal.Factory<String> {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(SearchViewModelNames.getViewModelName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
