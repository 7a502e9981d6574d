/*
 * Wraps a Context and defines a simple holder for advertising data.
 */
package app.device

import android.content.Context

class ContextHolder(private val context: Context) {

    companion object

    /**
     * Only code in this module can construct it, because the constructor is internal.
     */
    class AdvertisingIdInfo internal constructor(advertisingId: String, limitAdTracking: Boolean) {
        val advertisingId: String
        val limitAdTracking: Boolean

        init {
            this.advertisingId = advertisingId
            this.limitAdTracking = limitAdTracking
        }
    }
}
