/*
 * Fetches a channel's playlist from the service and writes the response into that channel's model,
 * found through the channel state's index for the channel name. Missing response fields become
 * null or fixed defaults. The modal banner and the playlist id are also pushed to the channel
 * state. Playback is reset to the start. A small Playlist holding only the id and the modal type
 * is returned.
 */
package app.data.repository

import app.api.PlaylistService
import app.model.Channel
import app.model.Playlist
import auth.LoginRequester
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.content.ModelController
import com.telmerio.android.common.model.content.networkresponse.ModalDialog
import com.telmerio.android.data.dto.playlist.PlaylistResponseDTO
import mapping.BannerMapper
import mapping.StreamMapper
import java.util.Date

class PlaylistRepository(
    private val playlistService: PlaylistService,
    private val channelsRepository: app.playback2.ChannelState,
    private val modelController: ModelController,
    private val streamMapper: StreamMapper,
    private val bannerMapper: BannerMapper,
    private val adQueue: AdQueue,
    private val playbackRepository: app.playback2.PlaybackState
) : LoginRequester {
    override suspend fun requestLogin(user: String, code: String, channel: Channel): Playlist {
        val playlistResponse: PlaylistResponseDTO? =
            playlistService.getPlaylist(channel.name, user, channel.serverParams, code)

        // Results are written to the requested channel.
        val model = modelController.getChannelAtPosition(channelsRepository.indexOfCategory(channel.name))
        // set current playlist as previous before setting new one
        model.previousPlaylistId = model.playlistId

        // If the response or its streams are null, the playlist becomes null rather than an empty
        // list; mapped streams are copied into an ArrayList.
        model.playlist = playlistResponse?.streams?.map {
            streamMapper.toVideoStream(it)
        }?.let { ArrayList(it) }
        model.playlistId = playlistResponse?.playlistId?.toString() ?: ""
        model.defaultVolume = playlistResponse?.defaultVolume ?: 0
        // -1 stands in when the response gives no related-video timer.
        model.relatedVideosTimerSecs = playlistResponse?.relatedVideoTimerSecs ?: -1
        model.banner = playlistResponse?.banner?.map { bannerMapper.toBanner(it) }?.let {
            ArrayList(it)
        }
        model.lastServerRefresh = Date()
        // The modal banner is converted twice: once for the channel state, with the response's
        // channel and playlist id or "" for each, and once for the model.
        playlistResponse?.modalBanner?.let {
            val modalDialogObject = it.toModalDialog()
            channelsRepository.setModalDialog(ModalDialog(
                modalDialogObject,
                playlistResponse.channel ?: "",
                playlistResponse.playlistId?.toString() ?: ""
            ))
            model.modalDialogObject = it.toModalDialog()
        }
        model.channelInfo = playlistResponse?.channelInfo?.toChannel()

        playlistResponse?.channelInfo?.icons?.let {
            model.icons = it.toChannelIcon()
        }

        model.slug = playlistResponse?.channelInfo?.slug

        model.name = playlistResponse?.channelInfo?.name

        // An existing short name is kept; the response's short name only fills an empty or null
        // one.
        if (model.shortName.isNullOrEmpty()) {
            model.shortName = playlistResponse?.channelInfo?.short
        }
        // The model and the playback state are both reset to position 0, so the new playlist
        // starts from its first item.
        model.currentPlayingPosition = 0
        playbackRepository.setPositionIndex(0)
        channelsRepository.setPlaylistId(model.playlistId)

        // With no response or no id, the returned Playlist gets id 0.
        return Playlist(
            id = playlistResponse?.playlistId ?: 0L,
            modalDialog = app.model.ModalDialog(
                type = playlistResponse?.modalBanner?.type
            )
        )
    }
}
