/*
 * Reports isConnected from NotificationPermission.isNotificationEnabled for the held context.
 */
package app.device

import android.content.Context
import notification.push.NotificationPermission

class NetworkStatusChecker(private val context: Context) {
    fun isConnected(): Boolean {
        return NotificationPermission.isNotificationEnabled(context)
    }
}
