package app.domain2

import app.model.Channel
import app.model.Playlist
import auth.LoginRequester

class FetchPlaylistUseCase(
    private val playlistRepository: LoginRequester
) {

    /**
     * Loads the channel's playlist, starting at firstVideo when one is given; a failed request is
     * thrown to the caller.
     */
    suspend fun fetchPlaylist(firstVideo: String, startContext: String, channel: Channel): Playlist {
        return playlistRepository.requestLogin(firstVideo, startContext, channel)
    }
}
