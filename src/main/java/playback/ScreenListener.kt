package playback

/**
 * The player's view of the wake lock: keeps the screen on while acquired and lets it go off once
 * released.
 */
interface ScreenListener : WakeLockManager {
    fun allowScreenOff()
    fun keepScreenOn()

    override fun acquire() = keepScreenOn()

    override fun release() = allowScreenOff()
}
