/*
 * Keeps the onboarding channel list in one process-wide instance, giving each channel that has no
 * tag its server category as the tag before storing it.
 */
package app.playback2

import android.util.Log
import com.telmerio.android.common.model.content.Channel

class OnboardingChannelsRepo private constructor() {
    private var onboardingChannels: List<Channel> = arrayListOf()

    companion object {
        @Volatile
        private var instance: OnboardingChannelsRepo? = null

        fun getInstance(): OnboardingChannelsRepo {
            return instance ?: synchronized(this) {
                instance ?: OnboardingChannelsRepo().also { instance = it }
            }
        }
    }

    fun getOnboardingChannels(): List<Channel> {
        return onboardingChannels
    }

    /**
     * A null list is ignored and the previous one kept; otherwise the given channels are tagged in
     * place and the list is stored by reference, not copied.
     */
    fun setOnboardingChannels(channels: List<Channel>?) {
        if (channels == null) return

        for (channel in channels) {
            if (channel.tag == null) {
                channel.tag = channel.serverCategory
            }
            Log.d("OnboardingChannelsRepo", "Setting onboarding channel: $channel")
        }
        onboardingChannels = channels
    }
}
