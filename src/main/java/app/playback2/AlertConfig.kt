/*
 * Process-wide singleton, created lazily with double-checked locking, that reports whether the
 * alert is enabled and which alert ID applies to the current device type.
 */
package app.playback2

import device.AppContext

class AlertConfig private constructor() {
    companion object {
        @Volatile
        private var instance: AlertConfig? = null

        fun getInstance(): AlertConfig {
            return instance ?: synchronized(this) {
                instance ?: AlertConfig().also { instance = it }
            }
        }
    }

    private var enabled: Boolean = false

    val alertId: String
        get() = if (AppContext.isTv()) "crimeAlertsModal" else "66758eabda9ddb7e5582d3f2"

    fun isEnabled(): Boolean = enabled
}
