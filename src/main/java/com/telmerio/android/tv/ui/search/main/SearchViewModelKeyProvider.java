package com.telmerio.android.tv.ui.search.main;

public final class SearchViewModelKeyProvider implements ii.a_2 {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        // The key comes only from the fully qualified view model name.
        return hi.b_2.c(SearchViewModelNames.getViewModelName());
    }
}
