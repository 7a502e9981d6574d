/*
 * Coordinates the TV main screen: on creation it loads the user profile and then a first playlist,
 * reporting progress and failures as one-off UI events, and it decides which modal dialog, if any,
 * should appear. Dialog requests from getDialogToPresent or RefreshDateCollector pass through a
 * channel to a single loop started in init, so decisions are made one at a time against a snapshot
 * of State. State lives in one MutableStateFlow that the dialog loop, setFullScreen and
 * dismissDialog each copy and replace. Launch arguments come from SavedStateHandle, and several
 * flows are also exposed as LiveData for views.
 */
package com.telmerio.android.tv.ui.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream
import app.dialog.DialogEventLogger
import app.dialog.DialogType
import app.dialog.GetDialogToPresentUseCase
import app.dialog.LastUpdatedProvider
import app.dialog.ModalDecision
import app.dialog.RatingDialogEventLogger
import app.dialog.RatingDialogPreferenceUseCase
import app.device.OneShotValue
import app.events.AppEvent
import app.flags.LogConfigurator
import app.flags.PreCacheUseCase
import app.flags.RetryPolicy
import app.playback2.PlaybackState
import app.settings.DialogState
import app.stream.StreamPreCacher
import app.domain2.ClearHsTokenUseCase
import app.domain2.FetchPlaylistUseCase
import app.domain2.FetchUserInfoUseCase
import app.domain2.GetAutoPlayOnStartUseCase
import app.domain2.ListenAutoFullScreenUseCase
import app.domain2.LogEventsUseCase
import app.user.UserDataKey
import search.analytics.SearchEventTracker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Open so a subclass can override canRetryVideoStream; all work runs in viewModelScope, so it
 * stops when the ViewModel is cleared.
 */
open class MainViewModel(
    private val getDialogToPresentUseCase: GetDialogToPresentUseCase,
    private val logRatingDialogDataUseCase: RatingDialogEventLogger,
    private val setDialogPresentedForSessionUseCase: RatingDialogPreferenceUseCase,
    private val logDialogEventsUseCase: DialogEventLogger,
    private val removeCachedStreamUseCase: StreamPreCacher,
    private val logSearchEventUseCase: SearchEventTracker,
    private val hasDialogChangedUseCase: LastUpdatedProvider,
    private val fetchUserInfoUseCase: FetchUserInfoUseCase,
    private val fetchPlaylistUseCase: FetchPlaylistUseCase,
    private val logEventsUseCase: LogEventsUseCase,
    private val configurePrecacherUseCase: PreCacheUseCase,
    private val clearHsTokenUseCase: ClearHsTokenUseCase,
    private val configureHSLogUseCase: LogConfigurator,
    private val autoPlayOnStartUseCase: GetAutoPlayOnStartUseCase,
    private val listenAutoFullScreenUseCase: ListenAutoFullScreenUseCase,
    savedStateHandle: SavedStateHandle,
    private val getRetryVideoPlaybackUseCase: RetryPolicy,
    private val playbackRepository: PlaybackState
) : ViewModel() {
    /**
     * No replay or buffer: an event emitted while nothing collects is dropped, and emit suspends
     * until current collectors take it.
     */
    private val _uiEvents = MutableSharedFlow<UiEvent>()
    private val uiEvents = _uiEvents.asSharedFlow()
    private val uiEventsLiveData = uiEvents.asLiveData()
    /**
     * Carries the DialogState results of the dialog loop, under the same no-replay rules as
     * _uiEvents.
     */
    private val _playerEvents = MutableSharedFlow<DialogState>()
    private val playerEvents = _playerEvents.asSharedFlow()
    private val playerEventsLiveData = playerEvents.asLiveData()
    /**
     * Holds the full-screen and dialog-visible flags; every writer replaces it with a copy, so
     * fields not being changed are kept.
     */
    private val _viewState = MutableStateFlow(State())
    private val viewState = _viewState.asStateFlow()
    /**
     * Starts false, is set to true when loadUserData begins, and is set back to false once the
     * user-info step succeeds.
     */
    private val _modalDialogEvent = MutableStateFlow(OneShotValue(false))
    private val modalDialogEvent = _modalDialogEvent.asStateFlow()
    private val modalDialogEventLiveData = modalDialogEvent.asLiveData()

    /**
     * Read as flows, so the playlist request uses whatever value saved state holds when that
     * request runs.
     */
    private val startContext = savedStateHandle.getStateFlow("startContext", "")
    private val firstVideo = savedStateHandle.getStateFlow("firstVideo", "")
    /**
     * A var because setExitOnBack changes it in memory only, without writing back to
     * savedStateHandle.
     */
    private var exitOnBack = savedStateHandle.get<Boolean>("exitOnBack") ?: false
    /**
     * Defaults to true when the key is missing, while exitOnBack and fromOnboarding default to
     * false.
     */
    private val isNormalLaunch = savedStateHandle.get<Boolean>("isNormalLaunch") ?: true
    private val fromOnboarding = savedStateHandle.get<Boolean>("fromOnboarding") ?: false

    /**
     * Eagerly starts collecting at construction; until the use case emits, isAutoPlayOnStart
     * reports true.
     */
    private val autoPlayOnStartState =
        autoPlayOnStartUseCase().stateIn(viewModelScope, SharingStarted.Eagerly, true)
    val isAutoPlayOnStart
        get() = autoPlayOnStartState.value

    //region Dialog logic
    private val dialogChannel = Channel<State>()

    /**
     * The dialog loop is launched first, then loadUserData starts its own coroutine; both run in
     * viewModelScope.
     */
    init {
        // Resolves a dialog for every view state sent through the channel and publishes the result
        viewModelScope.launch {
            // Iteration suspends until a state is sent and ends when onCleared closes the channel,
            // handling one request at a time in arrival order.
            for (state in dialogChannel) {
                val dialog = dialogToPresentFor(state)
                // Any result that is not a DialogType, including null, becomes Dismissed.
                val event = when (dialog) {
                    is DialogType -> {
                        // The reminder flag and isShowingDialog are set before the Show event goes
                        // out, so the flag is already true for observers of that event.
                        setDialogPresentedForSessionUseCase.setReminderFlag(true)
                        _viewState.value = _viewState.value.copy(isShowingDialog = true)
                        DialogState.Show(dialog)
                    }

                    else -> DialogState.Dismissed
                }
                // Suspends until player-event collectors receive it, so the loop takes no new
                // state until then.
                _playerEvents.emit(event)
            }
        }
        loadUserData()
    }

    companion object {}

    sealed class UiEvent {
        object ErrorEvent : UiEvent()

        object UnauthorizedEvent : UiEvent()

        object LoadingEvent : UiEvent()
    }

    sealed class DialogTypeHolder {
        object Idle : DialogTypeHolder()

        object Showing : DialogTypeHolder()

        object Dismissed : DialogTypeHolder()
    }

    /**
     * isFullScreen is null until setFullScreen is first called.
     */
    data class State(
        val isFullScreen: Boolean? = null,
        val isShowingDialog: Boolean = false
    )

    fun getPlayerEventsLiveData() = playerEventsLiveData

    /**
     * Each call launches its own coroutine whose send waits for the loop, so rapid calls queue
     * rather than replace each other.
     */
    fun getDialogToPresent() {
        viewModelScope.launch {
            dialogChannel.send(viewState.value)
        }
    }

    /**
     * A null isFullScreen counts as not full screen, e.g. State(isFullScreen = null) asks for
     * ActiveDecision(false).
     */
    private suspend fun dialogToPresentFor(state: State) =
        getDialogToPresentUseCase.getDialogToPresent(
            ModalDecision.Decision.ActiveDecision(
                state.isFullScreen ?: false
            )
        )
    //endregion

    fun isExitOnBack() = exitOnBack

    fun getUiEvents() = uiEvents

    fun getUiEventsLiveData() = uiEventsLiveData

    fun isRetryVideoPlaybackEnabled() = getRetryVideoPlaybackUseCase.isRetryVideoPlayback()

    fun getViewState() = viewState

    fun isFromOnboarding() = fromOnboarding

    fun getModalDialogEventLiveData() = modalDialogEventLiveData

    fun isNormalLaunch() = isNormalLaunch

    /**
     * Reflects either the loop's last Show or the last dismissDialog call, whichever came later.
     */
    fun isShowingDialog() = viewState.value.isShowingDialog

    /**
     * Only HTTP errors yield a code, kept as a string so 401 can be matched: an HttpException with
     * code 401 clears the token and emits UnauthorizedEvent, while a 500 or a non-HTTP exception
     * emits ErrorEvent.
     */
    private suspend fun handleUserInfoException(e: Exception) {
        Log.e("MainViewModel", "error fetching user info", e)
        val error = when (e) {
            is HttpException -> e.code().toString()
            else -> null
        }

        // The code field is null for non-HTTP failures, and a null message is logged as Unknown
        // error.
        logEventsUseCase.logEvent(
            AppEvent.UserMeRequest.FailedUserMeRequest(
                "MainViewModel.init",
                "MainViewModel.init",
                e.message ?: "Unknown error",
                error
            )
        )

        when (error) {
            "401" -> {
                clearHsTokenUseCase()
                _uiEvents.emit(UiEvent.UnauthorizedEvent)
            }

            else -> _uiEvents.emit(UiEvent.ErrorEvent)
        }
    }

    /**
     * Public, so it can be called again after init; each call runs a fresh load in a new
     * coroutine.
     */
    fun loadUserData() {
        viewModelScope.launch {
            _uiEvents.emit(UiEvent.LoadingEvent)
            _modalDialogEvent.emit(OneShotValue(true))
            try {
                logEventsUseCase.logEvent(
                    AppEvent.UserMeRequest.EnqueueUserMeRequest(
                        "MainViewModel.init",
                        "MainViewModel.init"
                    )
                )

                // Any exception here skips precache setup, log configuration and the playlist, and
                // goes to handleUserInfoException.
                val userData = fetchUserInfoUseCase.fetchUserInfo(
                    UserDataKey.HS_CHANNELS,
                    UserDataKey.TOPICS,
                    UserDataKey.CHANNELS,
                    UserDataKey.PROFILE,
                    UserDataKey.LOCATION,
                    UserDataKey.SUBSCRIPTION,
                    UserDataKey.TEMPERATURE_UNIT,
                    UserDataKey.STREAMS_AUTH
                )

                logEventsUseCase.logEvent(
                    AppEvent.UserMeRequest.SuccessfulUserMeRequest(
                        "MainViewModel.init",
                        "MainViewModel.init"
                    )
                )

                // Runs only after user info has arrived and before the playlist request.
                configurePrecacherUseCase()

                configureHSLogUseCase.configure()

                //Fetch Playlist
                try {
                    // Playlist failures are caught in their own try, so they are never handled as
                    // user-info failures.
                    logEventsUseCase.logEvent(
                        AppEvent.PlaylistRequest.EnqueuePlaylistRequest(
                            "MainViewModel.init",
                            "MainViewModel.fetchPlaylist",
                            firstVideo.value
                        )
                    )

                    // Uses the first channel; an empty channel list throws here and is handled as
                    // a playlist error.
                    val fetchedChannel = userData.channels[0]

                    val fetchedPlaylist = fetchPlaylistUseCase.fetchPlaylist(
                        firstVideo.value, startContext.value, fetchedChannel
                    )

                    logEventsUseCase.logEvent(
                        AppEvent.PlaylistRequest.SuccessfulPlaylistRequest(
                            "MainViewModel.init",
                            "MainViewModel.fetchPlaylist",
                            fetchedChannel.name ?: "",
                            fetchedPlaylist.id.toString(),
                            fetchedPlaylist.modalDialog.type
                        )
                    )
                } catch (e: Exception) {
                    // Rethrown so that cancelling viewModelScope stops the coroutine instead of
                    // being reported as a failure.
                    if (e is CancellationException) throw e
                    handlePlaylistRequestError(e)
                }

                // Reached after the inner try whether the playlist step succeeded or failed, so
                // only a user-info failure leaves the flag true.
                _modalDialogEvent.emit(OneShotValue(false))
            } catch (e: Exception) {
                // Same cancellation rule as the inner catch.
                if (e is CancellationException) throw e

                handleUserInfoException(e)
            }
        }
    }

    /**
     * Matches handleUserInfoException, except the logged event carries no HTTP code; a 401 still
     * clears the token and emits UnauthorizedEvent.
     */
    private suspend fun handlePlaylistRequestError(e: Exception) {
        Log.e("MainViewModel", "error fetching playlist info", e)
        val error = when (e) {
            is HttpException -> e.code().toString()
            else -> null
        }

        logEventsUseCase.logEvent(
            AppEvent.PlaylistRequest.FailedPlaylistRequest(
                "MainViewModel.init",
                "MainViewModel.init",
                e.message ?: "Unknown error"
            )
        )

        when (error) {
            "401" -> {
                clearHsTokenUseCase()
                _uiEvents.emit(UiEvent.UnauthorizedEvent)
            }

            else -> _uiEvents.emit(UiEvent.ErrorEvent)
        }
    }

    /**
     * Only this path resets isShowingDialog; onDialogShown leaves State untouched.
     */
    fun dismissDialog(dialogType: DialogEventLogger.DialogType) {
        _viewState.value = _viewState.value.copy(isShowingDialog = false)
        logDialogEventsUseCase.logEvent(
            DialogEventLogger.DialogEvent.Dismissed(dialogType)
        )
    }

    fun onDialogShown(dialogType: DialogEventLogger.DialogType) {
        logDialogEventsUseCase.logEvent(
            DialogEventLogger.DialogEvent.Showed(dialogType)
        )
    }

    /**
     * A failure of the rating log is only written to the debug log and never becomes a UI event.
     */
    fun onRatingDialogShowed() {
        viewModelScope.launch {
            try {
                logRatingDialogDataUseCase.logRatingEvent(
                    RatingDialogEventLogger.RatingEvent.RatingShown
                )
            } catch (e: Exception) {
                Log.d("MainViewModel", e.toString())
            }
        }
    }

    fun logSearchEvent() {
        logSearchEventUseCase.trackEvent(SearchEventTracker.SearchEvent.SearchInvoked)
    }

    /**
     * stream may be null and is passed on as is; any exception from the call is logged and
     * swallowed.
     */
    fun onVideoError(stream: HSStream?) {
        viewModelScope.launch {
            try {
                removeCachedStreamUseCase.preCache(stream)
            } catch (e: Exception) {
                Log.e("MainViewModel", e.toString(), e)
            }
        }
    }

    /**
     * Always true in this class; subclasses may override it.
     */
    open fun canRetryVideoStream(videoStream: VideoStream): Boolean = true

    fun recordVideoStreamError(errorCode: Int, videoStream: VideoStream, originThrowable: Throwable) {
        // Records only streams already retried at least once: retryCount 0 returns here, while
        // retryCount 1 is reported.
        if (videoStream.retryCount < 1) {
            return
        }
        viewModelScope.launch {
            // The task runs synchronously inside the launched coroutine.
            RecordVideoStreamErrorTask(errorCode, videoStream, originThrowable).run()
        }
    }

    fun setExitOnBack(exitOnBack: Boolean) {
        this.exitOnBack = exitOnBack
    }

    fun setFullScreen(fullScreen: Boolean) {
        _viewState.value = _viewState.value.copy(isFullScreen = fullScreen)
    }

    /**
     * Each call starts another collector, and every emission, null included, queues one dialog
     * request through RefreshDateCollector.
     */
    fun startObservingModalDialogChanges() {
        viewModelScope.launch {
            hasDialogChangedUseCase.getLastUpdated().collect(
                RefreshDateCollector(this@MainViewModel)
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the channel ends the dialog loop's for iteration.
        dialogChannel.close()
    }

    /**
     * Reads the current value once instead of collecting, so the caller does not see later
     * changes.
     */
    suspend fun getAutoFullScreen(): Int {
        return listenAutoFullScreenUseCase().value
    }
}
