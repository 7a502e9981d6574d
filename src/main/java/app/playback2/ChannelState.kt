/*
 * Keeps one process-wide record of the user's channel list and of which channel and playlist are
 * selected. Sections fill the list in order. onPlaylistUpdated moves the selected index and
 * publishes the matching playlist ID. getCurrentChannel resolves the playing channel from that
 * index, or from a channel selected outside the list. Ephemeral channels are dropped whenever the
 * current channel is captured or cleared.
 */
package app.playback2

import analytics3.AnalyticsTracker
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.ChannelSection
import com.telmerio.android.common.model.content.PlaylistType
import com.telmerio.android.common.model.content.networkresponse.ModalDialog
import device.AppContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Date

/**
 * Class that stores the state of the channel and which playlist is currently selected
 */
class ChannelState private constructor() {
    /**
     * No locking; getUserChannels returns this same object, so changes made by callers show up
     * here.
     */
    private val userChannels = ArrayList<Channel>()

    // Index of the selected channel
    private val selectedIndex = MutableStateFlow(0)

    // Index of the pending channel
    private val pendingIndex = MutableStateFlow(0)

    // Selected playlist ID state
    private val selectedPlaylistId = MutableStateFlow<String?>(null)

    // Selected channel state
    private val selectedChannelState = MutableStateFlow<Channel?>(null)

    private val lastUpdated = MutableStateFlow<Date?>(null)
    val lastUpdatedFlow: StateFlow<Date?> = lastUpdated.asStateFlow()

    private var modalDialog: ModalDialog? = null

    private var currentChannel: Channel? = null

    companion object {
        @Volatile
        private var instance: ChannelState? = null

        fun getInstance(): ChannelState {
            return instance ?: synchronized(this) {
                instance ?: ChannelState().also {
                    instance = it
                }
            }
        }
    }

    fun setPlaylistId(playlistId: String) {
        selectedPlaylistId.value = playlistId
    }

    fun updateCurrentChannel() {
        // Captures the channel only once until clearCurrentChannel or reset nulls it, and skips
        // ephemeral channels. This must run before removeEphemeralChannels, which nulls the
        // selected channel that getCurrentChannel reads.
        if (getCurrentChannel()?.playlistType != PlaylistType.EPHEMERAL && currentChannel == null) {
            currentChannel = getCurrentChannel()
        }
        removeEphemeralChannels()
    }

    fun setSelectedChannel(channel: Channel?) {
        selectedChannelState.value = channel
    }

    fun setPendingIndex(index: Int) {
        pendingIndex.value = index
    }

    fun insertChannel(pendingIndex: Int, channel: Channel) {
        userChannels.add(pendingIndex, channel)
    }

    fun addChannel(channel: Channel) {
        userChannels.add(channel)
    }

    /**
     * Clamps out-of-range indexes: with three channels, -5 gives the first and 7 gives the third.
     * Index -1 instead returns the selected channel, but only when the list is not empty.
     */
    fun getChannelAt(index: Int): Channel? {
        return when {
            userChannels.isEmpty() -> null
            index == -1 -> selectedChannelState.value
            index < 0 -> userChannels[0]
            index >= userChannels.size -> userChannels[userChannels.size - 1]
            else -> userChannels[index]
        }
    }

    fun getChannelByCategory(category: String?): Channel? {
        return indexOfCategory(category).takeIf { it != -1 }?.let { index ->
            userChannels[index]
        }
    }

    fun indexOfChannel(channel: Channel?): Int {
        return userChannels.indexOf(channel)
    }

    /**
     * Returns the first index whose serverCategory equals the category, or -1 for a null category
     * or no match.
     */
    fun indexOfCategory(category: String?): Int {
        return category?.let {
            userChannels.indices.find { index ->
                userChannels[index].serverCategory == category
            }
        } ?: -1
    }

    fun clearChannels() {
        userChannels.clear()
    }

    fun clearModalDialog() {
        modalDialog = null
    }

    fun clearCurrentChannel() {
        currentChannel = null
        removeEphemeralChannels()
    }

    fun removeChannelAt(index: Int) {
        userChannels.removeAt(index)
    }

    // Clears the selected channel and drops all ephemeral channels from the list.
    private fun removeEphemeralChannels() {
        selectedChannelState.value = null
        userChannels.removeAll(
            userChannels.filter { it.playlistType == PlaylistType.EPHEMERAL }.toSet()
        )
    }

    fun getUserChannels(): ArrayList<Channel> {
        return this.userChannels
    }

    fun getSelectedIndex(): StateFlow<Int> {
        return selectedIndex.asStateFlow()
    }

    fun getSelectedPlaylistId(): StateFlow<String?> {
        return selectedPlaylistId.asStateFlow()
    }

    /**
     * Goes through getChannelAt, so the pending index gets the same clamping and the same -1 rule.
     */
    fun getPendingChannel(): Channel? {
        return getChannelAt(pendingIndex.value)
    }

    fun getPendingIndex(): StateFlow<Int> {
        return this.pendingIndex.asStateFlow()
    }

    fun getSelectedChannelState(): StateFlow<Channel?> {
        return selectedChannelState.asStateFlow()
    }

    /**
     * Falls back to the first default entry when the category is null or matches no channel.
     */
    fun getChannelNames(category: String?): Array<String> {
        category?.let {
            val channel = getChannelByCategory(category)
            channel?.let {
                return arrayOf(channel.channelName, channel.shortName, channel.serverCategory)
            }
        }

        return Channel.DEFAULT_CHANNELS[0]
    }

    /**
     * A selected channel that is also in the list is resolved through selectedIndex rather than
     * returned directly; only a selected channel outside the list overrides the index.
     */
    fun getCurrentChannel(): Channel? {
        return if (selectedChannelState.value == null) {
            getChannelAt(selectedIndex.value)
        } else {
            if (userChannels.contains(selectedChannelState.value)) {
                getChannelAt(selectedIndex.value)
            } else {
                selectedChannelState.value
            }
        }
    }

    fun getModalDialog() : ModalDialog? {
        return modalDialog
    }

    /**
     * Index -1 is accepted only with a selected channel and outside debug mode, and the playlist
     * ID then comes from that channel. An in-range index is stored and the ID is read from the
     * resolved current channel, with an analytics event when that channel or its ID is null. Any
     * other index changes nothing.
     */
    fun onPlaylistUpdated(selectedIndex: Int) {
        if (selectedChannelState.value != null && selectedIndex == -1 && !AppContext.isDebugMode) {
            this.selectedIndex.value = -1
            this.selectedPlaylistId.value = selectedChannelState.value?.playlistId
        } else if (selectedIndex >= 0 && selectedIndex < userChannels.size) {
            this.selectedIndex.value = selectedIndex
            if (getCurrentChannel() == null)
                AnalyticsTracker.getInstance().trackEvent("updated playlist event with null by channel")
            if (getCurrentChannel()?.playlistId == null)
                AnalyticsTracker.getInstance().trackEvent("updated playlist event with null")
            this.selectedPlaylistId.value = getCurrentChannel()?.playlistId
        }
    }

    /**
     * Leaves the channel list, pending index and playlist ID as they are.
     */
    fun reset() {
        selectedIndex.value = 0
        selectedChannelState.value = null
        currentChannel = null
    }

    /**
     * Rebuilds the list in section order, then channel order; selectedIndex is not adjusted to fit
     * the new list.
     */
    fun setChannelSections(channelSections: ArrayList<ChannelSection>) {
        clearChannels()
        for (section in channelSections) {
            for (channel in section.hsChannels) {
                addChannel(channel)
            }
        }
    }

    /**
     * Stamps lastUpdatedFlow with the current time so collectors learn that a new dialog was set.
     */
    fun setModalDialog(modalDialog: ModalDialog) {
        this.modalDialog = modalDialog
        lastUpdated.tryEmit(Date())
    }
}
