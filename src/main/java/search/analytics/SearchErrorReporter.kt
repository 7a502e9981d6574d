/*
 * Passes a search exception unchanged to the analytics listener's onError.
 */
package search.analytics

import analytics3.PlaybackEventListener

class SearchErrorReporter(
    private val analytics: PlaybackEventListener
) {

    fun reportError(exception: Exception) {
        analytics.onError(exception)
    }
}
