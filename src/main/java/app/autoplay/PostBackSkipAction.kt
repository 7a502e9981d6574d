/*
 * Forwards each post-back to the shared session counter's skip-count increment.
 */
package app.autoplay

import android.content.Context
import device.AppContext

class PostBackSkipAction(private val context: Context = AppContext.getAppContext()) : SessionCounter(context) {

    fun onPostBack() {
        incrementSkipCount()
    }
}
