/*
 * Runs the loading screen. Launch intents from onCreate and onNewIntent pass through a rendezvous
 * channel to the loop in init, which applies any test server override, drops intents that arrive
 * too soon after construction, and parses the ones it accepts. The first accepted intent starts
 * processIntent. That method waits a bounded time for the launch data, closes the channel, and
 * then emits Home or Onboarding. onResume arms a 10-second watchdog that restarts a processIntent
 * that has not finished; onPause and a finished processIntent cancel it. The private flags are
 * shared by these coroutines, which all run on the main thread.
 */
package com.telmerio.android.tv.ui.viewmodels

import android.content.Intent
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.ApiClient
import app.device.IntentComparator
import app.device.OneShotValue
import app.device.FlowEmitter.emitValue
import app.dialog.RatingDialogPreferenceUseCase
import app.domain2.ClearAdQueueUseCase
import app.domain2.ConfigUseCase
import app.domain2.DeviceSignInUseCase
import app.domain2.GetInitialNavigationUseCase
import app.domain2.InitializeAdvertisingUseCase
import app.domain2.InitializeLegacySharedPreferencesUseCase
import app.domain2.LogAppLaunchedUseCase
import app.domain2.LogEventsUseCase
import app.domain2.UpdateReferrerInfoUseCase
import app.events.AppEvent
import app.playback2.ForegroundState
import device.AppInfo
import device.signin.DeviceIdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import search.analytics.DialogCheckUseCase
import search.analytics.IntentDebugMapper
import tv.loading.IntentParser
import java.util.concurrent.CancellationException

class LoadingBaseViewModel(
    private val initializeLegacySharedPreferencesUseCase: InitializeLegacySharedPreferencesUseCase,
    private val logAppLaunchedUseCase: LogAppLaunchedUseCase,
    private val getIntentEventParamsUseCase: IntentDebugMapper,
    private val clearAdQueueUseCase: ClearAdQueueUseCase,
    private val intentParser: IntentParser,
    private val initializeAdMacroValuesUseCase: InitializeAdvertisingUseCase,
    private val updateReferrerInfoUseCase: UpdateReferrerInfoUseCase,
    private val deviceSignInUseCase: DeviceSignInUseCase,
    private val deviceIdProvider: DeviceIdManager,
    private val appMetaDataProvider: AppInfo,
    private val saveAppStartContextUseCase: ConfigUseCase,
    private val increaseDialogAppLaunchCountUseCase: DialogCheckUseCase,
    private val setDialogPresentedForSessionUseCase: RatingDialogPreferenceUseCase,
    private val getInitialNavigationUseCase: GetInitialNavigationUseCase,
    private val logEventsUseCase: LogEventsUseCase,
    private val appStateRepository: ForegroundState,
) : ViewModel() {

    /**
     * Reported in State. updateLoadingMode moves IdleMode to BlockingMode for a normal launch and
     * to BackgroundMode otherwise, and it never leaves BlockingMode.
     */
    sealed class LoadingMode {
        object BlockingMode : LoadingMode()
        object BackgroundMode : LoadingMode()
        object IdleMode : LoadingMode()
    }

    sealed class NavigationEvent {
        sealed class ScreenEvent : NavigationEvent() {

            data class Home(
                val videoStartContext: String = "launch",
                val firstVideo: String? = null,
                val exitOnBack: Boolean = false,
                val isNormalAppLaunch: Boolean = true,
            ) : ScreenEvent()

            data class Onboarding(
                val appStartContext: String,
                val videoStartContext: String,
                val firstVideo: String?,
                val exitOnBack: Boolean,
                val action: String?,
            ) : ScreenEvent()
        }
    }

    /**
     * isDebug is read once here from isTestBuild(), so it does not change while the ViewModel
     * lives.
     */
    private val _state = MutableStateFlow(
        State(isDebug = appMetaDataProvider.isTestBuild()),
    )
    val state = _state.asStateFlow()

    /**
     * Handle of the current processIntent run, which the onResume watchdog checks and may cancel.
     */
    private var processIntentJob: Job? = null
    private var resumeJob: Job? = null
    /**
     * Set after onNewIntent has handed an intent to the loop. From then on, further onNewIntent
     * calls only log, and processIntent counts it toward its readiness check.
     */
    private var isIntentPending = false
    private var parsedIntent: IntentParser.IntentData? = null
    private var pendingIntent: Intent? = null
    /**
     * Makes the loop start processIntent for the first accepted intent only; later accepted
     * intents just replace parsedIntent and pendingIntent.
     */
    private var hasNavigated = false
    /**
     * Holds the isNormalAppLaunch flag of the onCreate intent. When it is true, processIntent can
     * stop waiting without the onNewIntent delivery.
     */
    private var signInResult: Boolean? = null
    /**
     * Set once the loop has received the onCreate intent; after that, a second onCreate delivery
     * is refused and logged.
     */
    private var isDataReady = false
    /**
     * Fixed at construction. classifyIntent measures each intent's age from this moment, not from
     * the previous intent.
     */
    private var startTime: Long = SystemClock.elapsedRealtime()

    /**
     * Starts with a null payload. processIntent and navigateToNextScreen publish screen events
     * here through emitValue.
     */
    private val _navigationEvents = MutableStateFlow(OneShotValue<NavigationEvent?>(null))
    val navigationEvents = _navigationEvents.asStateFlow()

    /**
     * Rendezvous channel: send suspends until the loop in init receives the intent, so a flag set
     * right after send means the intent has been taken.
     */
    private val intentChannel = Channel<Intent>()

    init {
        // These run in sequence, so ad macro values are initialised only after the legacy
        // preferences.
        viewModelScope.launch {
            initializeLegacySharedPreferencesUseCase()
            initializeAdMacroValuesUseCase()
        }
        viewModelScope.launch {
            clearAdQueueUseCase()
        }
        // The only consumer of intentChannel; the loop ends when processIntent closes the channel.
        viewModelScope.launch {
            for (intent in intentChannel) {
                applyServerOverride(intent)
                val prevIntent = pendingIntent
                if (prevIntent != null) {
                    // The first intent is never classified, because pendingIntent is still null.
                    // For example, a second intent arriving 300 ms after construction is a
                    // RapidIntent and is dropped.
                    val kind = classifyIntent(intent, prevIntent)
                    if (kind != IntentKind.FreshIntent) {
                        logEventsUseCase.logEvent(
                            AppEvent.IntentEvent.LateIntentIgnored(
                                debounceType = kind.toString(),
                            ),
                        )
                        continue
                    }
                }
                // isLaunch is false here, so each accepted intent also logs an app launch.
                parsedIntent = parseIntent(intent, false)
                parsedIntent?.let { updateLoadingMode(it.isNormalAppLaunch) }
                pendingIntent = intent
                if (!hasNavigated) {
                    hasNavigated = true
                    processIntent()
                }
            }
        }
    }

    fun onAppGoesBackground() {
        viewModelScope.launch {
            logEventsUseCase.logEvent(AppEvent.AppGoesBackground(PAGE_ID))
        }
    }

    fun onCreate(intent: Intent) {
        viewModelScope.launch {
            // isLaunch is true, so no launch log is written; this result is used only to set
            // signInResult, which is assigned even when the intent is rejected.
            val parsed = parseIntent(intent, true)
            // The onCreate intent is sent at most once. After that, or once the channel is closed,
            // the call only logs why it was not processed.
            if (intentChannel.isClosedForSend || isDataReady) {
                logEventsUseCase.logEvent(
                    AppEvent.IntentEvent.OnCreateIntentNotProcessed(
                        hasProcessedOnCreateIntent = isDataReady,
                        isQueueClosed = intentChannel.isClosedForSend,
                    ),
                )
            } else {
                intentChannel.send(intent)
                isDataReady = true
            }
            signInResult = parsed.isNormalAppLaunch
        }
    }

    fun onNewIntent(intent: Intent) {
        viewModelScope.launch {
            // Only the first new intent that arrives before the channel closes is forwarded.
            if (intentChannel.isClosedForSend || isIntentPending) {
                logEventsUseCase.logEvent(AppEvent.IntentEvent.LateIntentIgnored(this.toString()))
            } else {
                intentChannel.send(intent)
                isIntentPending = true
            }
        }
    }

    fun onPause() {
        resumeJob?.cancel()
    }

    /**
     * Repeats navigation with the last accepted intent, for example after errorOccurred. It does
     * nothing before any intent has been parsed, and it does not repeat the config and referrer
     * updates made in processIntent.
     */
    fun onRetry() {
        viewModelScope.launch {
            parsedIntent?.let { navigateToNextScreen(it) }
        }
    }

    fun onResume() {
        viewModelScope.launch {
            setAppInForeground(true)

            // Increase the app launch count used for dialog checks
            increaseDialogAppLaunchCountUseCase.ensureDialogChecked()

            // Reset the per-session "dialog presented" flag
            setDialogPresentedForSessionUseCase.setReminderFlag(false)
        }
        // Cancelling first keeps a single timer. After 10 s, a processIntent run that has not
        // finished is cancelled and restarted from scratch. If processIntent never started, the
        // check compares null with false and nothing happens.
        resumeJob?.cancel()
        resumeJob = viewModelScope.launch {
            delay(10_000L)
            if (processIntentJob?.isCompleted == false) {
                processIntentJob?.cancel()
                processIntent()
            }
        }
    }

    fun setAppInForeground(inForeground: Boolean) {
        appStateRepository.pinned = inForeground
    }

    /**
     * Sign in to the backend and return true if the call succeeded, false on any
     * error other than cancellation.
     */
    suspend fun signIn(): Boolean {
        return try {
            deviceSignInUseCase.deviceSignIn(
                deviceName = "",
                deviceId = deviceIdProvider.getDeviceId(),
            )
            true
        } catch (e: Exception) {
            // Rethrowing cancellation lets the calling coroutine stop normally instead of
            // reporting false.
            if (e is CancellationException) throw e
            false
        }
    }

    sealed class IntentKind {
        object RapidIntent : IntentKind()
        object FreshIntent : IntentKind()
        object RepeatIntent : IntentKind()
    }

    private fun classifyIntent(newIntent: Intent, previousIntent: Intent): IntentKind {
        val currentTime = SystemClock.elapsedRealtime()
        val isSame = IntentComparator.isSameIntent(newIntent, previousIntent)
        val timeDelta = currentTime - startTime
        // Example: at 350 ms any intent is RapidIntent. At 450 ms it is RepeatIntent only if
        // IntentComparator finds it equal to the previous one, otherwise FreshIntent. From 500 ms
        // on, every intent is FreshIntent.
        return when {
            timeDelta < 400 -> IntentKind.RapidIntent
            timeDelta < 500 && isSame -> IntentKind.RepeatIntent
            else -> IntentKind.FreshIntent
        }
    }

    /**
     * Acts only in test builds, when a server_override extra is present. It runs for every
     * received intent, including ones later dropped, and again in processIntent for the last
     * accepted one.
     */
    private fun applyServerOverride(intent: Intent) {
        if (!appMetaDataProvider.isTestBuild()) return
        val serverNameOverride = intent.getStringExtra("server_override")
        if (serverNameOverride != null) {
            ApiClient.setServerName(serverNameOverride)
            ApiClient.getInstance().refreshService()
        }
    }

    /**
     * The launch log is written only when isLaunch is false. The same flag is passed to the parser
     * as navigated.
     */
    private suspend fun parseIntent(intent: Intent, isLaunch: Boolean): IntentParser.IntentData {
        val eventParams = getIntentEventParamsUseCase.toDebugMap(intent)

        if (!isLaunch) {
            logAppLaunchedUseCase(eventParams)
        }

        return intentParser.parseIntent(
            intent = intent,
            navigated = isLaunch,
        )
    }

    private fun processIntent() {
        processIntentJob = viewModelScope.launch(Dispatchers.Main) {
            // Clear the existing ad queue so that ad requests are sent again
            clearAdQueueUseCase()

            var totalTimePassed = 0L

            val napDuration = 100L
            val maxDelay = 800L

            // && binds tighter than ||. The loop keeps waiting while parsedIntent is null, or
            // while signInResult is not true and the onCreate and onNewIntent deliveries have not
            // both happened. The bound is checked before each nap, so naps at 0 through 800 allow
            // up to 900 ms.
            while (
                totalTimePassed <= maxDelay &&
                (
                    (!isIntentPending || !isDataReady) &&
                        signInResult != true ||
                        parsedIntent == null
                    )
            ) {
                delay(napDuration)
                totalTimePassed += napDuration
            }

            // Closing ends the loop in init and makes onCreate and onNewIntent log instead of
            // sending. A restarted run closes the channel again, which has no further effect.
            intentChannel.close()

            // Reapplies the last accepted intent's override before the config, referrer and
            // navigation calls below.
            pendingIntent?.let { applyServerOverride(it) }

            val parsed = parsedIntent
            if (parsed == null) {
                _navigationEvents.emitValue(
                    NavigationEvent.ScreenEvent.Home(),
                )
            } else {
                saveAppStartContextUseCase.updateConfig(parsed.appStartContext)
                // A null firstVideo is passed as an empty string.
                updateReferrerInfoUseCase(parsed.firstVideo.orEmpty())
                navigateToNextScreen(parsed)
            }
            // Navigation has now been attempted, so the watchdog is stopped.
            resumeJob?.cancel()
        }
    }

    private fun updateLoadingMode(isNormalAppLaunch: Boolean) {
        // Example: a first non-normal intent gives BackgroundMode, and a later normal one upgrades
        // it to BlockingMode. A non-normal intent after that cannot downgrade it.
        val mode = if (isNormalAppLaunch) {
            LoadingMode.BlockingMode
        } else {
            LoadingMode.BackgroundMode
        }
        if (_state.value.loadingMode != LoadingMode.BlockingMode) {
            _state.value = _state.value.copy(loadingMode = mode)
        }
    }

    private suspend fun navigateToNextScreen(parsed: IntentParser.IntentData) {
        try {
            // The error flag is cleared before each attempt, so a successful retry hides the error
            // state.
            _state.value = _state.value.copy(errorOccurred = false)

            // The device id is passed as deviceName, and the device token is empty.
            val targetDestination =
                getInitialNavigationUseCase(
                    isNormalLaunch = parsed.isNormalAppLaunch,
                    useAuthFlow = true,
                    deviceName = deviceIdProvider.getDeviceId(),
                    deviceToken = "",
                )

            // Any other result emits nothing and leaves errorOccurred false.
            when (targetDestination) {
                GetInitialNavigationUseCase.NavigationResult.Main -> _navigationEvents.emitValue(
                    NavigationEvent.ScreenEvent.Home(
                        videoStartContext = parsed.videoStartContext,
                        firstVideo = parsed.firstVideo,
                        exitOnBack = parsed.exitOnBack,
                        isNormalAppLaunch = parsed.isNormalAppLaunch,
                    ),
                )

                GetInitialNavigationUseCase.NavigationResult.Login -> _navigationEvents.emitValue(
                    NavigationEvent.ScreenEvent.Onboarding(
                        appStartContext = parsed.appStartContext,
                        videoStartContext = parsed.videoStartContext,
                        firstVideo = parsed.firstVideo,
                        exitOnBack = parsed.exitOnBack,
                        action = parsed.action,
                    ),
                )
                else -> { }
            }
        } catch (e: Exception) {
            // Any failure other than cancellation sets errorOccurred, which lets the UI offer
            // onRetry.
            if (e is CancellationException) throw e
            _state.value = _state.value.copy(errorOccurred = true)
        }
    }

    /**
     * Every update goes through copy, so fields that are not touched keep their values.
     */
    data class State(
        val loadingMode: LoadingMode = LoadingMode.IdleMode,
        val isDebug: Boolean = false,
        val errorOccurred: Boolean = false,
    )

    companion object {
        private const val PAGE_ID = "LoadingBaseViewModel"
    }
}
