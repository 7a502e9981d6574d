/*
 * A suspending login by email, password and Channel provider that returns a Playlist.
 */
package auth

import app.model.Channel
import app.model.Playlist

interface LoginRequester { suspend fun requestLogin(email: String, password: String, provider: Channel): Playlist }
