/*
 * Backs a TV search screen by keeping one SearchState in a StateFlow. Two pairs of shared flows
 * feed that state: suggestions with a suggested playlist when the query is empty, and text results
 * with a search playlist otherwise. combineLoadingFlows merges each pair into the state, so
 * onViewAppeared must run before any loads, because these flows have no replay and drop values
 * nobody collects. Typing is debounced through a cancellable job. Clicking a result or video sends
 * a PlaylistState through playlistFlow, and following a result toggles its favorite both remotely
 * and in the state.
 */
package com.telmerio.android.tv.ui.search.main

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.action.ExecuteActionUrl
import app.device.VoiceToTextParser
import app.device.VoiceToTextParserState
import app.domain.CurrentStreamFetcher
import app.domain.PlaylistFetcher
import app.domain.SearchPlaylist
import app.favorites2.SourceFavoritesManager
import app.model.Result
import app.playlist2.MainSearchPlaylistFetcher
import app.playlist2.PlaylistPlayer
import app.search.suggest.SuggestionSearch
import app.status.SearchStatus
import com.telmerio.android.common.model.content.Source
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject
import com.telmerio.android.common.model.content.video.VideoStream
import com.telmerio.android.common.model.search.SearchResult
import com.telmerio.android.common.model.search.SearchSection
import device.DeviceInfo
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import search.analytics.SearchEventTracker
import search.analytics.SearchEventTracker.SearchContext
import search.analytics.SearchEventTracker.SearchEvent

class SearchViewModel(
    private val voiceToTextParser: VoiceToTextParser,
    private val deviceTypeChecker: DeviceInfo,
    private val searchUseCase: SuggestionSearch,
    private val fetchSuggestedPlaylistUseCase: MainSearchPlaylistFetcher,
    private val fetchPlaylistByActionUseCase: PlaylistFetcher,
    private val searchPlaylistUseCase: SearchPlaylist,
    private val setFavoriteSourceUseCase: SourceFavoritesManager,
    private val getCurrentStreamUseCase: CurrentStreamFetcher,
    private val executeActionURLUseCase: ExecuteActionUrl,
    private val setSearchChannelUseCase: PlaylistPlayer,
    private val logSearchEvent: SearchEventTracker
): ViewModel(){

    /**
     * Pending debounce-then-search job from the latest keystroke; cancelling it also stops a
     * search that is still running inside it.
     */
    private var searchJob: Job? = null
    /**
     * Set only in onSearch when the text suggestions succeed; it picks the analytics context, the
     * isPopular flag and whether result counts are logged.
     */
    private var query: String = ""

    /**
     * These four flows have no replay, so a value emitted before combineLoadingFlows subscribes is
     * lost.
     */
    private val suggestionSectionsFlow = MutableSharedFlow<ImmutableList<SearchSection>?>()
    private val suggestionPlaylistFlow = MutableSharedFlow<PlaylistResponseObject?>()

    private val searchSectionsFlow = MutableSharedFlow<ImmutableList<SearchSection>?>()
    private val searchPlaylistFlow = MutableSharedFlow<PlaylistResponseObject?>()

    /**
     * One-shot navigation events for the screen; an emit with no collector is dropped, not queued.
     */
    private val playlistFlow = MutableSharedFlow<PlaylistState>()

    private val uiStateFlow = MutableStateFlow(SearchState())

    val uiState: StateFlow<SearchState>
        get() = uiStateFlow.asStateFlow()
    val voiceResults: StateFlow<VoiceToTextParserState>
        get() = voiceToTextParser.state
    val isTvDevice: Boolean
        get() = deviceTypeChecker.isAmazonTv()

    fun getPlaylistState() = playlistFlow.asSharedFlow()

    /**
     * Clears the dialog flag set by onSearchResultClicked so the dialog is not shown again on the
     * next state collection.
     */
    fun resetUiState()
    {
        uiStateFlow.update {
            it.copy(showNoVideosDialog = false)
        }
    }

    /**
     * Turns the result's action URI into query parameters and fetches a playlist with them; for
     * "?a=1&b=2" the map is {a=1, b=2}. An action with no parameters sets ERROR without any
     * request.
     */
    fun onSearchResultClicked(searchResult: SearchResult)
    {
        logSearchEvent.trackEvent(
            SearchEvent.SearchResultsClicked(searchResult.type, searchResult.title),
        )
        val parameters = parseQueryParameters(Uri.parse(searchResult.action))
        if(parameters.isEmpty())
        {
            setStatus(SearchStatus.ERROR)
        }
        else
        {
            setStatus(SearchStatus.LOADING)

            viewModelScope.launch {
                val result = fetchPlaylistByActionUseCase.getPlaylist(parameters.toMutableMap())
                // A Result that is neither Success nor Error matches no branch and leaves the
                // status at LOADING.
                if (result is Result.Success)
                {
                    val playlist = result.data
                    if(playlist == null)
                    {
                        setStatus(SearchStatus.ERROR)
                    }
                    else
                    {
                        // Null or empty streams count as a failure and also raise the no-videos
                        // dialog.
                        if (playlist.streams.isNullOrEmpty())
                        {
                            uiStateFlow.update {
                                it.copy(showNoVideosDialog = true)
                            }
                            setStatus(SearchStatus.ERROR)
                        }
                        else
                        {
                            playlistFlow.emit(PlaylistState.SearchResult(playlist))
                            setStatus(SearchStatus.SUCCESS)
                        }
                    }
                }
                else if (result is Result.Error)
                {
                    setStatus(SearchStatus.ERROR)
                }
            }
        }
    }

    /**
     * Each call cancels the previous job, so keys typed 300 ms apart cancel the earlier delay and
     * only the last text is searched, 1000 ms after the final key. Empty text skips the delay and
     * reloads suggestions at once.
     */
    fun onSearchTextChange(text: String)
    {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            if(text.isEmpty()){
                loadSuggestionData()
                return@launch
            }

            delay(1000L)
            onSearch(text)
        }
    }

    fun onVideoClicked(videoStream: VideoStream)
    {
        val searchContext = if (query.isEmpty()) SearchContext.MAIN_SEARCH else SearchContext.RESULTS
        logSearchEvent.trackEvent(
            SearchEvent.VideoSelectTapped(searchContext, query, videoStream.streamUrl)
        )

        viewModelScope.launch {
            // isPopular is true when no text search has succeeded yet; the playlist is whatever
            // the state holds at tap time.
            playlistFlow.emit(PlaylistState.Video(query.isEmpty(),videoStream, uiStateFlow.value.playlist))
        }

    }

    /**
     * Collectors are launched before the suggestion load so its emissions have subscribers; the
     * current stream URL is read once per call.
     */
    fun onViewAppeared()
    {
        logSearchEvent.trackEvent(SearchEvent.VisitedSearchScreen)
        combineLoadingFlows()

        viewModelScope.launch {
            loadSuggestionData()
        }

        updateStreamUrl()
    }

    /**
     * Hands the arguments straight to openPlaylist; nothing is logged here.
     */
    fun logVideoPlayback(
        isMainScreen: Boolean,
        videoStream: VideoStream?,
        playlist: PlaylistResponseObject?,
        alternateTitle: String)
    {
        setSearchChannelUseCase.openPlaylist(isMainScreen, videoStream, playlist, alternateTitle)
    }

    /**
     * The VoiceSearchClicked event is sent on stop, not on start.
     */
    fun stopVoiceInput()
    {
        logSearchEvent.trackEvent(SearchEvent.VoiceSearchClicked)
        voiceToTextParser.stopListening()
    }

    fun startVoiceInput()
    {
        voiceToTextParser.startListening()
    }

    /**
     * Releases the speech parser when the ViewModel is cleared.
     */
    override fun onCleared()
    {
        voiceToTextParser.destroy()
    }

    /**
     * The choice is made from isFavorite before toggling: a favorited result runs unFavoriteAction
     * and calls setFavorite with false, otherwise favoriteAction and true. The remote action runs
     * in a coroutine, while the local store and state change at once.
     */
    fun followResult(searchResult: SearchResult)
    {
        viewModelScope.launch {
            val action = if (searchResult.isFavorite)
            {
                searchResult.unFavoriteAction
            }
            else
            {
                searchResult.favoriteAction
            }

            executeActionURLUseCase.execute(action)
        }

        // Both tag and name take the result id.
        val source = Source().apply {
            tag = searchResult.id
            name = searchResult.id
            title = searchResult.title
            thumbnail = searchResult.icon
        }
        setFavoriteSourceUseCase.setFavorite(source, !searchResult.isFavorite)

        uiStateFlow.update {
            // Every result with the same id in any section is flipped, not just the clicked
            // instance.
            val oldVideos = it.searchSectionsList.map { section ->
                section.copy(
                    results = section.results.map { oldSearchResult ->
                        if (oldSearchResult.id == searchResult.id)
                        {
                            oldSearchResult.copy(
                                isFavorite = !oldSearchResult.isFavorite
                            )
                        }
                        else
                        {
                            oldSearchResult
                        }
                    }
                )
            }

            // followingItems grows by one on every call, whether following or unfollowing.
            it.copy(
                searchSectionsList = oldVideos.toPersistentList(),
                followingItems = it.followingItems + 1
            )
        }
    }

    /**
     * Both requests run in parallel, and coroutineScope returns only after both finish and both
     * emissions are done. Sections are emitted before the playlist, so after the first load the
     * combined state updates twice: new sections with the old playlist, then both new.
     */
    private suspend fun loadSuggestionData(){
        coroutineScope {
            val searchSuggestionsDeferred = async { searchUseCase.loadSuggestions(SuggestionSearch.SearchQuery.BlankQuery) }
            val playlistDeferred = async { fetchSuggestedPlaylistUseCase.fetchMainSearchPlaylist() }

            val searchSuggestionsResponse = searchSuggestionsDeferred.await()
            val suggestedPlaylistResponse = playlistDeferred.await()

            // A Success whose data is null emits null, which the collector turns into an empty
            // section list.
            if (searchSuggestionsResponse is Result.Success) {
                suggestionSectionsFlow.emit(searchSuggestionsResponse.data?.sections?.toPersistentList())
            } else if (searchSuggestionsResponse is Result.Error) {
                suggestionSectionsFlow.emit(null)
            }

            if (suggestedPlaylistResponse is Result.Success) {
                suggestionPlaylistFlow.emit(suggestedPlaylistResponse.data)
            } else if (suggestedPlaylistResponse is Result.Error) {
                // On playlist failure the playlist already in state is sent again, keeping what
                // the screen showed.
                suggestionPlaylistFlow.emit(uiStateFlow.value.playlist)
            }
        }
    }

    /**
     * isLoading stays true until the search pair's collector writes the combined result.
     */
    private suspend fun onSearch(query: String)
    {
        logSearchEvent.trackEvent(SearchEvent.SearchResultsAppeared)

        uiStateFlow.update {
            it.copy(isLoading = true)
        }
        coroutineScope {
            val searchResultsDeferred = async { searchUseCase.loadSuggestions(SuggestionSearch.SearchQuery.TextQuery(query)) }
            val searchPlaylistResultsDeferred = async { searchPlaylistUseCase.search(query) }

            val searchSuggestionsResponse = searchResultsDeferred.await()
            val searchPlaylistResponse = searchPlaylistResultsDeferred.await()

            if (searchSuggestionsResponse is Result.Success) {
                // The query is stored before the emit so the collector logs the new text with its
                // result count.
                this@SearchViewModel.query = query
                searchSectionsFlow.emit(searchSuggestionsResponse.data?.sections?.toPersistentList())
            } else if (searchSuggestionsResponse is Result.Error) {
                searchSectionsFlow.emit(null)
            }
            if (searchPlaylistResponse is Result.Success) {
                searchPlaylistFlow.emit(searchPlaylistResponse.data)
            } else if (searchPlaylistResponse is Result.Error) {
                searchPlaylistFlow.emit(null)
            }
        }
    }

    /**
     * The status lives in isLoadingSelection, separate from the isLoading flag used for searches.
     */
    private fun setStatus(status: SearchStatus)
    {
        uiStateFlow.update {
            it.copy(isLoadingSelection = status)
        }
    }

    private fun updateStreamUrl()
    {
        uiStateFlow.update {
            // update may rerun this lambda if the state changes concurrently, so the stream lookup
            // can run more than once; no current stream gives an empty URL.
            val currentUrl = getCurrentStreamUseCase.getCurrentStream()?.streamUrl ?: ""

            it.copy(currentStreamURL = currentUrl)
        }
    }

    /**
     * Every parameter name maps to its value; Android's getQueryParameter returns the first value
     * of a repeated key, and a missing value becomes an empty string.
     */
    private fun parseQueryParameters(uri: Uri?): Map<String, String>
    {
        return uri?.queryParameterNames?.associateWith { key ->
            uri.getQueryParameter(key) ?: ""
        } ?: emptyMap()
    }

    /**
     * combine produces nothing until both flows of a pair have emitted once; after that each new
     * value pairs with the latest from the other. stateIn keeps each combined flow collected in
     * viewModelScope.
     */
    private fun combineLoadingFlows()
    {
        this@SearchViewModel.viewModelScope.launch {
            suggestionSectionsFlow.combine(suggestionPlaylistFlow)
            { sections, playlist ->
                uiStateFlow.update {
                    it.copy(
                        isMainScreen = true,
                        isLoading = false,
                        searchSectionsList = sections ?: persistentListOf(),
                        playlist = playlist
                    )
                }
            }.stateIn(this)
        }

        this@SearchViewModel.viewModelScope.launch {
           searchSectionsFlow.combine(searchPlaylistFlow)
           { searchSections, searchPlaylist ->
                if (query.isNotEmpty())
                {
                    // Sums results over all sections: sections of 3 and 2 results give 5; the
                    // empty flag is true for null or no sections.
                    var resultCount = 0
                    searchSections?.forEach {
                        resultCount += it.results.size
                    }
                    logSearchEvent.trackEvent(
                        SearchEvent.SearchResultsReturned(query, resultCount, searchSections.isNullOrEmpty()),
                    )
                }

                uiStateFlow.update {
                    it.copy(
                        isMainScreen = false,
                        isLoading = false,
                        searchSectionsList = searchSections ?: persistentListOf(),
                        playlist = searchPlaylist
                    )
                }
            }.stateIn(this)
        }
    }

    companion object {}

    /**
     * Video carries whether the tap came before any text search (isPopular); SearchResult carries
     * a playlist already checked to have streams.
     */
    sealed class PlaylistState()
    {
        data class Video(val isPopular: Boolean,val videoStream: VideoStream, val playlist: PlaylistResponseObject?) : PlaylistState()
        data class SearchResult(val playlist: PlaylistResponseObject) : PlaylistState()
    }

}
