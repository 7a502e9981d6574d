package push.manager

import android.content.Context
import app.keyboard.ContextListener
import com.telmerio.android.common.model.account.User

/**
 * Handed to the main activity as its ContextListener (PushNotificationModule). Once a context is
 * ready, the stored push token goes through User.updatePushToken again, so a change of the
 * notification permission since the last upload reaches the server; an unchanged token with an
 * unchanged permission is not sent again.
 */
class PushManager : ContextListener {

    override fun onContextReady(context: Context) {
        val user = User.getInstance()
        user.updatePushToken(user.pushToken)
    }
}
