/*
 * At video end, sets the end context to sel thumb, logs the watch event while it is set, then
 * resets the context.
 */
package app.playback.events

import app.playback.usecase.SetVideoEndContextUseCase
import playback.events.WatchEventLogger

class VideoEndTracker(
    private val setVideoEndContextUseCase: SetVideoEndContextUseCase,
    private val logWatchEventUseCase: WatchEventLogger,
) {

    fun onVideoEnd() {
        setVideoEndContextUseCase.setVideoEndContext("sel thumb")
        logWatchEventUseCase.onWatchEvent()
        setVideoEndContextUseCase.setVideoEndContext("")
    }
}
