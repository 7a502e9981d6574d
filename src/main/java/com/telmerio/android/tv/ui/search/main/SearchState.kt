/*
 * Holds the search screen's UI state, starting on the main screen in a loading state with no
 * sections, no followed items, no playlist and an empty stream URL.
 */
package com.telmerio.android.tv.ui.search.main

import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject
import com.telmerio.android.common.model.search.SearchSection
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import app.status.SearchStatus

data class SearchState(
    val isMainScreen: Boolean = true,
    val isLoading: Boolean = true,
    val showNoVideosDialog: Boolean = false,
    val isLoadingSelection: SearchStatus = SearchStatus.IDLE,
    var searchSectionsList: ImmutableList<SearchSection> = persistentListOf(),
    var followingItems: Int = 0,
    val playlist: PlaylistResponseObject? = null,
    val currentStreamURL: String? = "",
)
