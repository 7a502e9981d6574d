package playback

/**
 * Holds the screen awake while a stream plays: PlaybackEventListener acquires it on play and
 * releases it on pause, buffering, idle and end.
 */
interface WakeLockManager {
    fun acquire()
    fun release()
}
