/*
 * Keeps a post-back skip counter in the account settings that subclasses increment.
 */
package app.autoplay

import android.content.Context
import com.telmerio.android.common.model.account.Settings

abstract class SessionCounter(private val context: Context) {

    protected fun incrementSkipCount() {
        var count = Settings.getIntValue(context, "TV_POST_BACK_SKIP_SESSION_COUNT", -1)
        // -1 is both the default and a stop value: an unset key or a stored -1 leaves the count
        // untouched, while a stored 2 becomes 3.
        if (count == -1) return
        Settings.setIntValue(context, "TV_POST_BACK_SKIP_SESSION_COUNT", ++count)
    }
}
