/*
 * Models a playlist response in which every constructor field defaults to null, so a response may
 * omit any of them. The modalDialog field is read from the JSON key "modalBanner". Equality and
 * hashing use only the constructor fields, while defaultVolume and relatedVideosTimerSecs live in
 * the body and never affect them.
 */
package com.telmerio.android.common.model.content.networkresponse

import com.google.gson.annotations.SerializedName
import com.telmerio.android.common.model.account.ClientSettings
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.Topic
import com.telmerio.android.common.model.content.video.VideoStream

data class PlaylistResponseObject(
        val channel: String? = null,
        val channelInfo: Channel? = null,
        val playlistId: String?  = null,
        val banner: ArrayList<Channel.Banner>?  = null,
        var streams: ArrayList<VideoStream>?  = null,
        val tagGroups: List<Topic>?  = null,
        val clientSettings: ClientSettings? = null,
        @SerializedName("modalBanner")
        val modalDialog: ModalDialogObject? = null
) {
        /**
         * Readable anywhere but settable only inside this class; it starts at 0.
         */
        var defaultVolume: Int = 0
                private set

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Because streams is a var holding an ArrayList, which compares element by
                // element, changing or replacing the streams list later changes both equality and
                // the hash.
                return other is PlaylistResponseObject &&
                        channel == other.channel &&
                        channelInfo == other.channelInfo &&
                        playlistId == other.playlistId &&
                        banner == other.banner &&
                        streams == other.streams &&
                        tagGroups == other.tagGroups &&
                        clientSettings == other.clientSettings &&
                        modalDialog == other.modalDialog
        }

        override fun hashCode(): Int {
                // Folds the fields in constructor order with multiplier 31, counting null as 0;
                // for example, with only channel set, the result is channel.hashCode() times 31 to
                // the 7th, wrapping on Int overflow.
                var result = channel?.hashCode() ?: 0
                result = 31 * result + (channelInfo?.hashCode() ?: 0)
                result = 31 * result + (playlistId?.hashCode() ?: 0)
                result = 31 * result + (banner?.hashCode() ?: 0)
                result = 31 * result + (streams?.hashCode() ?: 0)
                result = 31 * result + (tagGroups?.hashCode() ?: 0)
                result = 31 * result + (clientSettings?.hashCode() ?: 0)
                result = 31 * result + (modalDialog?.hashCode() ?: 0)
                return result
        }

        override fun toString(): String {
                // Prints the stream count rather than the streams themselves, or null when streams
                // is null.
                return "PlaylistResponseObject(channel: $channel, channelInfo: $channelInfo, streams: ${streams?.size})"
        }

        /**
         * Declared in the body, so copy() gives the new object -1 here.
         */
        var relatedVideosTimerSecs: Int = -1
}
