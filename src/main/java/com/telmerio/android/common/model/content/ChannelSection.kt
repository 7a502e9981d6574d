package com.telmerio.android.common.model.content

/**
 * A named group of the user's channels, as user/me sends them under "hsChannels".
 */
class ChannelSection {
    var name: String? = null
    var hsChannels: ArrayList<Channel> = ArrayList()
}
