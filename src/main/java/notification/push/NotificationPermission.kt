/*
 * Reports whether notifications are enabled. Below Android 13 it always answers true; from Android
 * 13 on it asks NotificationManagerCompat.
 */
package notification.push

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

object NotificationPermission {

    fun isNotificationEnabled(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            true
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }
}
