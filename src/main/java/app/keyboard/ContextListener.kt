/*
 * Declares a single callback that hands its implementer an Android Context.
 */
package app.keyboard

import android.content.Context

interface ContextListener {
    fun onContextReady(context: Context)
}
