/*
 * Defines player and media-session analytics events; getName returns the label passed to each
 * constant rather than its identifier.
 */
package analytics4

enum class PlayerEvent(private val description: String) : AnalyticsEvent {
    PLAYER_IS_PLAYING("Player is playing"),
    PLAYER_IS_NOT_PLAYING("Player is not playing"),
    PLAYER_NOTIFICATION_OPENED("Opened from player notification"),
    SKIP_AD_BUTTON_CLICKED("Premium Ad Free Btn Clicked"),
    MEDIA_SESSION_ON_CREATE("Media Session onCreate"),
    MEDIA_SESSION_ON_START_COMMAND("Media Session onStartCommand"),
    MEDIA_SESSION_ON_UPDATE_NOTIFICATION("Media Session onUpdateNotification"),
    MEDIA_SESSION_ON_TASK_REMOVED("Media Session onTaskRemoved"),
    MEDIA_SESSION_ON_GET_SESSION("Media Session onGetSession"),
    MEDIA_SESSION_ON_DESTROY("Media Session onDestroy");

    /**
     * SKIP_AD_BUTTON_CLICKED is reported as Premium Ad Free Btn Clicked, so renaming a constant
     * leaves the tracked name unchanged.
     */
    override fun getName(): String {
        return description
    }
}
