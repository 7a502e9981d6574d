/*
 * Top-level suggestions response, holding the sections that each carry their own results.
 */
package com.telmerio.android.common.model.search

data class SearchSuggestionsResponse(
    val sections: List<SearchSection>,
)
