package com.telmerio.android.tv.ui.search.main

/**
 * Waits in src/test/pending until the search host comes into the build: it needs
 * PlaylistResponseObject/VideoStream/Channel/User (the core-model cluster: ApiClient, AnalyticsTracker,
 * ChannelState/PlaybackState), app.repository.PlaylistRepository (http) and the graph's
 * SearchViewModel provider (start). To be written then, through SearchSetupActivity on the stand-in:
 *  - suggestions: typing "storm" on the keyboard shows the "Results" section from v1/searchSuggestions;
 *  - a pick: clicking "Search \"storm\"" requests v1/playlist?search=storm, ChannelState's selected
 *    channel becomes the EPHEMERAL one and the activity finishes;
 *  - follow: followResult on a source toggles it on the stand-in (api/v1/follow, then unfollow) and
 *    SourceFavoritesManager adds, then removes, the source;
 *  - no videos: a pick whose playlist is empty shows "oops" with the picked result's title;
 *  - voice: startVoiceInput, ShadowSpeechRecognizer delivers partial results, the search text fills.
 */
class SearchSetupActivityTest
