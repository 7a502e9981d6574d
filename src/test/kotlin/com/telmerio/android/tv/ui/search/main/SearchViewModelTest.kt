/*
 * Builds SearchViewModel by hand from its real use cases and repositories, all talking to a
 * BackendStub started before each test and closed after it. Inputs come from suggested(), which
 * fetches suggestion results directly, and outcomes are read from the view model's state, the
 * ChannelState and User singletons, and the requests the stub recorded. Because the view model
 * works asynchronously, waitFor polls each condition while running the main looper.
 */
package com.telmerio.android.tv.ui.search.main

import analytics3.AnalyticsTracker
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.action.ExecuteActionUrl
import app.device.VoiceToTextParser
import app.domain.CurrentStreamFetcher
import app.domain.PlaylistFetcher
import app.domain.SearchPlaylist
import app.favorites.FavoriteSourceActionsImpl
import app.favorites2.SourceFavoritesManager
import app.model.Result
import app.network.ApiClientFactory
import app.playback2.ChannelState
import app.playlist2.MainSearchPlaylistFetcher
import app.playlist2.PlaylistPlayer
import app.search.repository.SearchSuggestionsRepositoryImpl
import app.search.suggest.SuggestionSearch
import app.service.DynamicService
import app.status.SearchStatus
import app.api2.ApiClient
import com.elvivo.newsnation.R
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.PlaylistType
import com.telmerio.android.common.model.content.Source
import com.telmerio.android.common.model.search.SearchResult
import app.playback2.PlaybackState
import di.modules.PlaylistModule
import di.modules.SearchModule
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playlist.PlaylistRepositoryImpl
import search.analytics.SearchEventTracker
import searchplaylist.SearchPlaylistRepositoryImpl
import stubs.backend.BackendStub

/**
 * The search screen's jobs through SearchViewModel built on its real use cases, repositories and
 * services (the providers of di/modules where the graph has them) against the backend stand-in: a pick opens its playlist as
 * the ephemeral search channel, a pick without videos raises the "no videos" state, follow toggles
 * the source for the user on the server and in User's favourites.
 */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private lateinit var backend: BackendStub
    private lateinit var viewModel: SearchViewModel
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before fun start() {
        backend = BackendStub.startForApp() as BackendStub
        // One repository instance serves both playlist fetchers.
        val playlists = PlaylistRepositoryImpl(PlaylistModule.provideCachePlaylistApi())
        val dynamicApi = ApiClientFactory.getOrCreateInstance().createRetrofitWithoutCache()
            .create(DynamicService.DynamicApi::class.java)
        // Arguments are positional and must follow the constructor's parameter order.
        viewModel = SearchViewModel(
            VoiceToTextParser(context),
            device.DeviceInfo(context),
            SuggestionSearch(SearchSuggestionsRepositoryImpl(SearchModule.provideSearchApi())),
            MainSearchPlaylistFetcher(playlists),
            PlaylistFetcher(playlists),
            SearchPlaylist(SearchPlaylistRepositoryImpl(PlaylistModule.provideCachePlaylistApi())),
            SourceFavoritesManager(FavoriteSourceActionsImpl(User.getInstance())),
            CurrentStreamFetcher(PlaybackState.getInstance()),
            ExecuteActionUrl(dynamicApi),
            PlaylistPlayer(ChannelState.getInstance()),
            SearchEventTracker(AnalyticsTracker.getInstance())
        )
    }

    /**
     * Each test gets its own stub: it is closed here and started again in start.
     */
    @After fun stop() = backend.close()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is fixed once: after 10 s with the condition still false, check throws
        // IllegalStateException naming what was awaited.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Runs the work posted to the main thread; the 20 ms sleep gives background calls time
            // to answer before the next poll.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The results the stand-in suggests for a typed query, as the keyboard's search would show them. */
    private fun suggested(query: String): List<SearchResult> = runBlocking {
        val search = SuggestionSearch(SearchSuggestionsRepositoryImpl(SearchModule.provideSearchApi()))
        // An empty query becomes BlankQuery, so suggested("") yields the default sections; any
        // other text is sent as TextQuery.
        val typed = if (query.isEmpty()) SuggestionSearch.SearchQuery.BlankQuery else SuggestionSearch.SearchQuery.TextQuery(query)
        (search.loadSuggestions(typed) as Result.Success).data.sections.flatMap { it.results }
    }

    @Test fun pickOpensItsResultsAsTheEphemeralSearchChannel() {
        val picked = mutableListOf<SearchViewModel.PlaylistState>()
        // as SearchSetupActivity does: a picked playlist opens as the search channel
        viewModel.viewModelScope.launch {
            viewModel.getPlaylistState().collect { state ->
                picked += state
                if (state is SearchViewModel.PlaylistState.SearchResult)
                    viewModel.logVideoPlayback(false, null, state.playlist, context.getString(R.string.search))
            }
        }
        // Idling here starts the collector before the pick, so the state the pick emits is
        // collected.
        shadowOf(Looper.getMainLooper()).idle()

        // Results of type "search" run a playlist search for the typed words, as the search
        // parameter checked below shows.
        viewModel.onSearchResultClicked(suggested("storm").first { it.type == "search" })
        waitFor("the picked playlist") { picked.isNotEmpty() }

        assertEquals("storm", backend.requests("v1/playlist").last().query["search"])
        assertEquals(SearchStatus.SUCCESS, viewModel.uiState.value.isLoadingSelection)
        // The pick is made the selected channel: ephemeral, short name "Search", playing its first
        // video, and registered under its own server category.
        val channel = ChannelState.getInstance().getSelectedChannelState().value!!
        assertEquals(PlaylistType.EPHEMERAL, channel.playlistType)
        assertEquals("Search", channel.shortName)
        assertTrue(channel.playlist.isNotEmpty())
        assertEquals(channel.playlist.first(), channel.currentPlayingVideo)
        assertEquals(channel, ChannelState.getInstance().getChannelByCategory(channel.serverCategory))
    }

    @Test fun pickWithoutVideosRaisesTheNoVideosDialog() {
        viewModel.onSearchResultClicked(suggested("zzqx").first { it.type == "search" })
        // Waits only until the selection leaves LOADING; the asserts below then show that it ended
        // in ERROR with the dialog flag raised.
        waitFor("the no-videos state") { viewModel.uiState.value.isLoadingSelection != SearchStatus.LOADING }

        assertTrue(viewModel.uiState.value.showNoVideosDialog)
        assertEquals(SearchStatus.ERROR, viewModel.uiState.value.isLoadingSelection)
        // resetUiState clears the dialog flag.
        viewModel.resetUiState()
        assertFalse(viewModel.uiState.value.showNoVideosDialog)
    }

    @Test fun followTogglesTheSourceForTheUser() {
        val user = User.getInstance()
        // Signing up yields a token set on User, so follow, unfollow and getCurrentUser act as
        // this user.
        val signUp = ApiClient.getInstance().getService()
            .signUp("news", hashMapOf("deviceId" to "search-test-device")).execute().body()!!
        user.setHsToken(signUp.hsToken)
        // Names of the server's favourite channels; a missing list reads as empty.
        fun serverFavourites() = ApiClient.getInstance().getService().getCurrentUser(null, null, null)!!
            .execute().body()!!.channels.favorites.orEmpty().map { it.name }

        // The first source among the blank-query suggestions, not yet followed, so followResult
        // below follows it.
        val source = suggested("").first { it.type == "source" }
        assertFalse(source.isFavorite)
        viewModel.followResult(source)
        waitFor("the follow request") { backend.requests("v1/follow").isNotEmpty() }
        // After the follow, the server's favourites hold only this source's id, and the local User
        // holds a Source named by that id.
        assertEquals(listOf(source.id), serverFavourites())
        assertTrue(user.favoriteSources.contains(Source().apply { name = source.id }))

        // The same result marked as a favourite makes followResult unfollow it, emptying both
        // lists.
        viewModel.followResult(source.copy(isFavorite = true))
        waitFor("the unfollow request") { backend.requests("v1/unfollow").isNotEmpty() }
        assertEquals(listOf<String>(), serverFavourites())
        assertFalse(user.favoriteSources.contains(Source().apply { name = source.id }))
    }
}
