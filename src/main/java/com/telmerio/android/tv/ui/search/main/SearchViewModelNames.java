/*
 * Returns the fully qualified SearchViewModel class name as a fixed string.
 */
package com.telmerio.android.tv.ui.search.main;

public final class SearchViewModelNames {
    public static String getViewModelName() {
        return "com.telmerio.android.tv.ui.search.main.SearchViewModel";
    }
}
