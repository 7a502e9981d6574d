/*
 * Picks at most one dialog per call for TV, by priority: none while notifications are enabled,
 * then the home-screen channels dialog, then the server modal, then the rating dialog. Each of the
 * three dialogs is reachable only when the decision is an ActiveDecision whose active flag is
 * false. Apart from the notifications case, every outcome sends a "should show modal" event with
 * the chosen type, or null.
 */
package app.dialog

import analytics3.PlaybackEventListener
import android.os.Build
import app.flags.RatingDialogPolicy
import app.playback2.ChannelState
import auth.PreferenceStore
import channels.ChannelsProgramsProvider
import com.telmerio.android.common.model.content.ModelController
import device.AppInfo
import device.DeviceInfo

class GetDialogToPresentUseCaseTV(
    override val repository: PreferenceStore,
    override val channelsRepository: ChannelState,
    override val appMetadataProvider: AppInfo,
    private val androidVersionChecker: SdkVersionChecker,
    private val deviceTypeChecker: DeviceInfo,
    override val getRatingDialogRulesDataUseCase: RatingDialogPolicy,
    private val modelController: ModelController,
    private val channelsProgramsProvider: ChannelsProgramsProvider,
    override val analytics: PlaybackEventListener
) : GetDialogToPresentUseCase() {
    /**
     * True when at least one default channel's server category resolves to an id other than -1 and
     * that category is not hidden.
     */
    private fun haveChannelsBasedOnCategory(): Boolean {
        return modelController.defaultChannelList
            .filter {
                val categoryId = channelsProgramsProvider.getCategoryId(it.serverCategory)
                categoryId != -1L && !channelsProgramsProvider.isCategoryHidden(categoryId)
            }.isNotEmpty()
    }

    /**
     * Requires Android O or later, a non-Amazon TV, and hasAmatiExperience false.
     */
    private val isValidDevice: Boolean
        get() = androidVersionChecker.isSdkVersionAtLeast(Build.VERSION_CODES.O) &&
                deviceTypeChecker.isNonAmazonTv() && !deviceTypeChecker.hasAmatiExperience()


    private fun ModalDecision.isNotDecided(): Boolean {
        // Only an ActiveDecision with active false counts as undecided; active true or any other
        // ModalDecision gives false.
        return (this as? ModalDecision.Decision.ActiveDecision)?.active?.not() ?: false
    }

    private suspend fun shouldShowChannelsDialog(): Boolean {
        val pollingInterval = repository.getPollingInterval()
        val startCount = repository.getStartupCount()
        val firstRun = repository.isFirstRun()
        // The device and channel checks run last and are skipped when a repository condition
        // already fails.
        return firstRun &&
                pollingInterval < 2 &&
                startCount >= 2 &&
                isValidDevice && haveChannelsBasedOnCategory()
    }

    override suspend fun getDialogToPresent(modalDecision: ModalDecision): DialogType? {
        analytics.trackEvent("get modal dialog to present invoked")
        // Returning here sends no "should show modal" event.
        if (repository.isNotificationsEnabled()) return null
        if (modalDecision.isNotDecided()) {
            if (shouldShowChannelsDialog()) {
                val dialogType = DialogType.Channels.HomeScreenChannels
                analytics.trackEvent("should show modal", mapOf("type" to dialogType.name))
                return dialogType
            }
        }

        // Because of the &&, the stored server modal is checked and cleared only when undecided
        // and the channels dialog was not chosen.
        if (modalDecision.isNotDecided() && trackServerModalVerdict()) {
            val dialogType =
                DialogType.ServerModal
            analytics.trackEvent("should show modal", mapOf("type" to dialogType.name))
            return dialogType
        }

        // A decided state reports a null type and never reaches the rating check.
        if (!modalDecision.isNotDecided()) {
            @Suppress("UNCHECKED_CAST")
            analytics.trackEvent("should show modal", mapOf("type" to null) as Map<String, String>)
            return null
        }

        // The rating dialog is the last choice, and its result, "Rating" or null, is reported
        // below.
        val dialog = if (shouldShowRatingDialog()) {
            DialogType.Rating
        } else {
            null
        }
        @Suppress("UNCHECKED_CAST")
        analytics.trackEvent("should show modal", mapOf("type" to dialog?.name) as Map<String, String>)
        return dialog
    }
}
