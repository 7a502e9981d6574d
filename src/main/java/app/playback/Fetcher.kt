/*
 * Suspending image fetch keyed by a playback item and its source; the result may be null.
 */
package app.playback

import app.fetch.ImageResult
import app.fetch.PlaybackSource
import app.item.PlaybackItem

interface Fetcher {
    interface Params {
        val item: PlaybackItem
        val source: PlaybackSource
    }

    suspend fun fetch(params: Params): ImageResult?
}
