/*
 * Passes through the channel state's last-updated flow, whose value may be null.
 */
package app.dialog

import app.playback2.ChannelState
import java.util.Date
import kotlinx.coroutines.flow.StateFlow

class LastUpdatedProvider(private val channelsRepository: ChannelState) {
    fun getLastUpdated(): StateFlow<Date?> {
        return channelsRepository.lastUpdatedFlow
    }
}
