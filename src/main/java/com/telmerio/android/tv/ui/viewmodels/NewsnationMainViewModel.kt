/*
 * Specialises the shared main view model for this app by deciding from the stream's authorization
 * whether a failed video stream may be retried. Every dependency except the authorization check
 * goes unchanged to MainViewModel. Only that check is kept as a property, and here it is used only
 * by the retry override.
 */
package com.telmerio.android.tv.ui.viewmodels

import androidx.lifecycle.SavedStateHandle
import app.dialog.DialogEventLogger
import app.dialog.GetDialogToPresentUseCase
import app.dialog.LastUpdatedProvider
import app.dialog.RatingDialogEventLogger
import app.dialog.RatingDialogPreferenceUseCase
import domain.CheckStreamsAuthUseCase
import app.domain2.ClearHsTokenUseCase
import app.domain2.FetchPlaylistUseCase
import app.domain2.FetchUserInfoUseCase
import app.domain2.GetAutoPlayOnStartUseCase
import app.domain2.ListenAutoFullScreenUseCase
import app.domain2.LogEventsUseCase
import app.flags.LogConfigurator
import app.flags.PreCacheUseCase
import app.flags.RetryPolicy
import app.playback2.PlaybackState
import app.stream.StreamPreCacher
import com.telmerio.android.common.model.content.video.VideoStream
import search.analytics.SearchEventTracker

/**
 * The super call passes its arguments by position, so their order must stay in step with
 * MainViewModel's constructor parameters whenever either list changes, or same-typed arguments
 * could be silently swapped.
 */
class NewsnationMainViewModel(
    getDialogToPresentUseCase: GetDialogToPresentUseCase,
    logRatingDialogDataUseCase: RatingDialogEventLogger,
    setDialogPresentedForSessionUseCase: RatingDialogPreferenceUseCase,
    logDialogEventsUseCase: DialogEventLogger,
    removeCachedStreamUseCase: StreamPreCacher,
    logSearchEventUseCase: SearchEventTracker,
    hasDialogChangedUseCase: LastUpdatedProvider,
    fetchUserInfoUseCase: FetchUserInfoUseCase,
    fetchPlaylistUseCase: FetchPlaylistUseCase,
    logEventsUseCase: LogEventsUseCase,
    configurePrecacherUseCase: PreCacheUseCase,
    clearHsTokenUseCase: ClearHsTokenUseCase,
    configureHSLogUseCase: LogConfigurator,
    autoPlayOnStartUseCase: GetAutoPlayOnStartUseCase,
    listenAutoFullScreenUseCase: ListenAutoFullScreenUseCase,
    savedStateHandle: SavedStateHandle,
    getRetryVideoPlaybackUseCase: RetryPolicy,
    playbackRepository: PlaybackState,
    private val checkStreamsAuthUseCase: CheckStreamsAuthUseCase,
) : MainViewModel(
    getDialogToPresentUseCase,
    logRatingDialogDataUseCase,
    setDialogPresentedForSessionUseCase,
    logDialogEventsUseCase,
    removeCachedStreamUseCase,
    logSearchEventUseCase,
    hasDialogChangedUseCase,
    fetchUserInfoUseCase,
    fetchPlaylistUseCase,
    logEventsUseCase,
    configurePrecacherUseCase,
    clearHsTokenUseCase,
    configureHSLogUseCase,
    autoPlayOnStartUseCase,
    listenAutoFullScreenUseCase,
    savedStateHandle,
    getRetryVideoPlaybackUseCase,
    playbackRepository,
) {
    // Retry hinges only on whether the stream's authRequestor passes the authorization check; no
    // other property of the stream is looked at here, so an unauthorized stream always returns
    // false.
    override fun canRetryVideoStream(videoStream: VideoStream): Boolean {
        return checkStreamsAuthUseCase.isAuthorized(videoStream.authRequestor)
    }
}
