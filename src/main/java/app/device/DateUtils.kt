package app.device

import java.util.Locale
import java.util.TimeZone

object DateUtils {

    /** Media duration or position: "m:ss" under an hour, "h:mm:ss" from an hour on. */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val totalSeconds = millis.coerceAtLeast(0) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%d:%02d", minutes, seconds)
    }

    /** Ad times (elapsed, duration, remaining): "m:ss" with the minutes never split into hours. */
    @JvmStatic
    fun formatTime(millis: Long): String {
        val totalSeconds = millis.coerceAtLeast(0) / 1000
        return String.format(Locale.US, "%d:%02d", totalSeconds / 60, totalSeconds % 60)
    }

    /** The device's current UTC offset in hours, daylight saving included (e.g. -5.0, 5.5). */
    @JvmStatic
    fun getCurrentNumericTimeZone(): Float =
        TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000f
}
