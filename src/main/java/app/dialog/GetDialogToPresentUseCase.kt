/*
 * Decides whether a rating dialog or a server-sent modal may be shown, while subclasses supply the
 * dependencies and the choice between dialogs. The rating check loads the remote rules first, then
 * requires the launch-count rule, the elapsed-time rule and the version rule to pass in that
 * order, stopping at the first failure. The server-modal check compares the playing channel's name
 * with the stored modal's playlist category, sends a verdict event, and clears the stored modal on
 * every call, so a modal is evaluated once.
 */
package app.dialog

import analytics3.PlaybackEventListener
import analytics4.ModalEvent
import analytics4.ModalParam
import analytics4.ModalResult
import app.flags.RatingDialogPolicy
import app.playback2.ChannelState
import auth.PreferenceStore
import device.AppInfo

abstract class GetDialogToPresentUseCase {
    protected abstract val getRatingDialogRulesDataUseCase: RatingDialogPolicy
    protected abstract val appMetadataProvider: AppInfo
    protected abstract val repository: PreferenceStore
    protected abstract val channelsRepository: ChannelState
    protected abstract val analytics: PlaybackEventListener
    abstract suspend fun getDialogToPresent(modalDecision: ModalDecision): DialogType?

    private suspend fun shouldRateBaseOnLastAskDate(dialogInterval: Long): Boolean {
        val lastAskDate = repository.getLastSyncTime()
        // No recorded ask date yet
        if (lastAskDate == 0L) return true
        val currentDate = System.currentTimeMillis()
        return (currentDate - lastAskDate) - dialogInterval >= 0
    }

    private suspend fun shouldRateBaseOnVersion(): Boolean {
        // If either value fails to parse as dotted numbers, the prompt is allowed. Parts compare
        // as numbers, so "1.10" is higher than "1.9"; a missing part counts as 0.
        val lastAskedVersion = repository.getDeviceId().split('.').map { it.toIntOrNull() ?: return true }
        val currentVersion = appMetadataProvider.getVersionName()?.split('.')?.map { it.toIntOrNull() ?: return true } ?: return true
        // Compares part by part and stops at the first difference, e.g. last "1.2" against current
        // "1.2.1" reaches index 2 as 0 vs 1 and returns true.
        for (i in 0 until maxOf(lastAskedVersion.size, currentVersion.size)) {
            val current = currentVersion.getOrElse(i) { 0 }
            val lastAsked = lastAskedVersion.getOrElse(i) { 0 }
            if (current != lastAsked) return current > lastAsked
        }
        // Equal versions return false, so the prompt is not repeated within the same version.
        return false
    }

    /**
     * A retry count below rate always fails, and with no sessions any higher count passes;
     * otherwise integer division decides, e.g. retry 6, session 2, rate 3 gives 6/6 = 1 (true) but
     * session 3 gives 6/9 = 0 (false).
     */
    private suspend fun shouldRatingBasedOnSessionAndRatingCount(rate: Int): Boolean {
        val retryCount = repository.getRetryCount()
        val sessionCount = repository.getSessionCount()
        return if (retryCount < rate) false
        else if (sessionCount <= 0) true
        else retryCount / (sessionCount * rate) >= 1
    }

    protected suspend fun shouldShowRatingDialog(): Boolean {
        val ratingDialogRules = getRatingDialogRulesDataUseCase.loadRules()
        // Disabled rules end the check before any repository value is read.
        if (!ratingDialogRules.enabled) return false
        val isDebugMode = repository.isDebugMode()
        val lastErrorCount = repository.getLastErrorCount()
        // The after-rated interval and launch count apply only when debug mode is on and the last
        // error count is exactly 5; every other case uses the defaults.
        val shouldUseRatedInterval = isDebugMode && lastErrorCount == 5
        val dialogInterval =
            if (shouldUseRatedInterval) ratingDialogRules.daysBetweenDialogAfterRatedInMillis else ratingDialogRules.defaultDaysBetweenDialogInMillis
        val dialogAppLaunchCountInterval =
            if (shouldUseRatedInterval) ratingDialogRules.appLaunchCountBetweenDialogAfterRated else ratingDialogRules.defaultAppLaunchCountBetweenDialog
        if (!shouldRatingBasedOnSessionAndRatingCount(dialogAppLaunchCountInterval)) return false
        if (!shouldRateBaseOnLastAskDate(dialogInterval)) return false
        return shouldRateBaseOnVersion()
    }

    protected fun trackServerModalVerdict(): Boolean {
        val modalDialog = channelsRepository.getModalDialog()
        val currentChannel = channelsRepository.getCurrentChannel()
        var verdict: String? = null
        // The null-channel branch comes first so the later branches can read currentChannel
        // safely; a matching category leaves verdict null.
        when {
            currentChannel == null -> verdict = ModalResult.PLAYING_CHANNEL_NULL.getDescription()
            modalDialog != null && currentChannel.name != modalDialog.playlistCategory -> verdict =
                ModalResult.CATEGORY_DIFFERENT.getDescription()

            modalDialog == null -> verdict = ModalResult.MODAL_OBJECT_NULL.getDescription()
        }

        // Missing values stay null for the channel name and verdict, while the playlist fields
        // become the text "null" because toString is called on a null receiver.
        val map = mapOf(
            ModalParam.PLAYING_CHANNEL_CATEGORY.getKey() to currentChannel?.name,
            ModalParam.MODAL_PLAYLIST_CATEGORY.getKey() to modalDialog?.playlistCategory
                .toString(),
            ModalParam.MODAL_PLAYLIST_ID.getKey() to modalDialog?.playlistId.toString(),
            ModalParam.VERDICT.getKey() to verdict
        )
        // The verdict event is sent only for a mismatch or a missing object, and a match sends a
        // separate MODAL_SHOWN event below.
        if (verdict != null) {
            @Suppress("UNCHECKED_CAST")
            analytics.trackEvent(ModalEvent.SERVER_MODAL_VERDICT.getName(), map as Map<String, String>)
        }

        val shouldShow =
            modalDialog != null && currentChannel?.name == modalDialog.playlistCategory
        if (shouldShow) {
            analytics.trackEvent(
                ModalEvent.SERVER_MODAL_VERDICT.getName(),
                mapOf(ModalParam.VERDICT.getKey() to ModalResult.MODAL_SHOWN.getDescription())
            )
        }
        // Clearing runs whatever the outcome, so the next call sees no modal until a new one is
        // stored.
        channelsRepository.clearModalDialog()
        return shouldShow
    }
}
