/*
 * Exposes the given PushManager as a ContextListener by returning that same instance.
 */
package push.di

import app.keyboard.ContextListener
import push.manager.PushManager

class PushNotificationModule {

    fun providePushManager(pushManager: PushManager): ContextListener {
        return pushManager
    }
}
