package app.dialog

import app.playback2.ChannelState
import java.util.Date
import nj.f0_2

class LastUpdatedProvider(private val channelsRepository: ChannelState) {
    /**
     * Returns the repository's lastUpdatedFlow unchanged.
     */
    fun getLastUpdated(): f0_2<Date> {
        return channelsRepository.lastUpdatedFlow
    }
}
