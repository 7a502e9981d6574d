/*
 * Builds the TV search screen from parameters alone, plus two pieces of local state. A search
 * section sits at the top. Below it, the right two-thirds shows either a placeholder or a vertical
 * list of result sections, each drawn according to its section type, followed by a "popular" or
 * "stories" title and a horizontal row of videos. Clicking a result stores it in focusedResult
 * before the click is passed on, and the no-videos dialog later reads that value for its title.
 * One FocusRequester puts focus on the search box when the screen first appears and again when the
 * dialog is dismissed.
 */
package com.telmerio.android.tv.ui.search.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items

import com.telmerio.android.common.model.content.video.VideoStream
import com.telmerio.android.common.model.search.SearchResult
import com.telmerio.android.common.model.search.SearchSection
import com.elvivo.newsnation.R

import kotlinx.collections.immutable.ImmutableList

import ui.search.composables.NoVideosDialog
import app.search.LocationList
import search.topics.TopicsList
import searchcommon.SearchPlaceholder
import searchcommon.SectionTitle
import searchicons.SearchResultIcons
import ui.search.video.VideoItem

@Composable
fun SearchScreen(
    isChipMode: Boolean,
    isPopular: Boolean,
    isLoading: Boolean,
    showSideMenu: Boolean,
    onSearchTextChange: (String) -> Unit,
    onFollowActionClicked: (SearchResult) -> Unit,
    searchResults: ImmutableList<SearchSection>,
    onSearchResultClicked: (SearchResult) -> Unit,
    onVideoClicked: (VideoStream) -> Unit,
    currentStreamURL: String,
    playlist: ImmutableList<VideoStream>,
    showNoVideosDialog: Boolean,
    noVideosDialogDismissed: () -> Unit,
    startListening: () -> Unit,
    stopListening: () -> Unit,
    isListening: Boolean,
    spokenText: String
) {

    val searchBoxFocusRequester = remember { FocusRequester() }
    // Keyed on searchResults, so a new list rebuilds the derived value. For example, three
    // sections give true, which adds 10 dp of bottom padding to the column.
    val isOverTwoResults by remember(searchResults) { derivedStateOf { searchResults.size > 2 } }
    // Decides whether a 20 dp gap separates the result sections from the title that follows them.
    val hasResults by remember(searchResults) { derivedStateOf { searchResults.size > 0 } }

    // The Unit key makes this effect run once, on first composition, so recompositions do not pull
    // focus back to the search box.
    LaunchedEffect(Unit) {
        searchBoxFocusRequester.requestFocus()
    }

    // Starts as null and survives recomposition. It is only set by result clicks, so the dialog
    // title is empty until the user clicks a result.
    var focusedResult: SearchResult? by remember { mutableStateOf(null) }

    Box(
        modifier = Modifier
            .paint(
                painterResource(id = R.drawable.tv_search_background),
                contentScale = ContentScale.Crop
            )
            .fillMaxSize()
            .semantics { contentDescription = "Search Screen" }
    ) {
        SearchSectionView(
            isChipMode,
            isListening,
            startListening,
            stopListening,
            searchBoxFocusRequester,
            onSearchTextChange,
            spokenText
        )
        Row(modifier = Modifier.padding(top = 32.dp)) {
            // The spacer and the content split the row by weights 0.33 and 0.67, so the results
            // take the right two-thirds of the width.
            Spacer(modifier = Modifier.weight(0.33f))
            // While the side menu is showing, the placeholder replaces the whole result list, and
            // the playlist is not drawn either.
            if (showSideMenu) {
                Box(
                    modifier = Modifier
                        .padding(top = 26.dp)
                        .weight(0.67f)
                ) {
                    SearchPlaceholder()
                }
            } else {
                TvLazyColumn(
                    modifier = Modifier
                        .weight(0.67f)
                        .padding(start = 12.dp, top = 26.dp),
                    contentPadding = PaddingValues(bottom = (if (isOverTwoResults) 10 else 0).dp)
                ) {
                    // Every section gets a title first. Its body is then chosen by sectionType(),
                    // and any type other than LIST, ICONS or TAGS shows only the title.
                    items(searchResults) { section ->
                        SectionTitle(section.title)
                        when (section.sectionType()) {
                            SearchSection.SectionType.LIST -> {
                                // focusedResult is assigned before the callback runs, so it
                                // already holds this result if the click leads to the no-videos
                                // dialog.
                                LocationList(section.results) { focusedResult = it; onSearchResultClicked(it) }
                            }
                            SearchSection.SectionType.ICONS -> {
                                // The follow action goes straight to onFollowActionClicked without
                                // touching focusedResult. Only a result click records the focus.
                                SearchResultIcons(section.results, onFollowActionClicked) {
                                    focusedResult = it
                                    onSearchResultClicked(it)
                                }
                            }
                            SearchSection.SectionType.TAGS -> {
                                TopicsList(section.results) { focusedResult = it; onSearchResultClicked(it) }
                                // Only the tag section adds trailing space after its content.
                                Spacer(modifier = Modifier.height(20.dp))
                            }
                            else -> {}
                        }
                    }
                    // This title item is always emitted, even when there are no search results.
                    // isPopular picks the popular string, otherwise the stories string.
                    item {
                        if (hasResults) {
                            Spacer(modifier = Modifier.height(20.dp))
                        }
                        SectionTitle(
                            if (isPopular) stringResource(id = R.string.popular)
                            else stringResource(id = R.string.stories)
                        )
                    }
                    item {
                        TvLazyRow {
                            // currentStreamURL is passed to every VideoItem, and each item's click
                            // reports its own stream.
                            items(playlist) { stream ->
                                VideoItem(currentStreamURL, stream) { onVideoClicked(stream) }
                            }
                        }
                    }
                }
            }
        }
    }
    if (isLoading) {
        // Shown only while isLoading: a full-size scrim in primary blue at 40% alpha, with a 90 dp
        // spinner at the bottom center.
        Box(
            modifier = Modifier
                .background(colorResource(id = R.color.primary_blue).copy(alpha = 0.4f))
                .fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(90.dp),
                color = colorResource(id = R.color.loading_color),
                strokeWidth = 6.dp
            )
        }
    }
    if (showNoVideosDialog) {
        // A null focusedResult or a null title becomes an empty string.
        val storyTitle = focusedResult?.title.orEmpty()
        NoVideosDialog(storyTitle) {
            // Focus goes back to the search box before the caller is told the dialog was
            // dismissed.
            searchBoxFocusRequester.requestFocus()
            noVideosDialogDismissed()
        }
    }
}
