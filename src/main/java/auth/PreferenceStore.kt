/*
 * A suspending key-value contract for device and app state: the device id; retry, startup, session
 * and error counters; sync time; polling interval; and the debug, notification and first-run
 * flags.
 */
package auth

interface PreferenceStore { suspend fun saveVersion(version: Int); suspend fun clearPreferences(); suspend fun getRetryCount(): Int; suspend fun setDebugMode(enabled: Boolean); suspend fun getLastErrorCode(): Int; suspend fun isDebugMode(): Boolean; suspend fun getStartupCount(): Int; suspend fun setRetryCount(count: Int); suspend fun setStartupCount(count: Int); suspend fun getDeviceId(): String; suspend fun setNotificationsEnabled(enabled: Boolean); suspend fun getLastSyncTime(): Long; suspend fun getPollingInterval(): Int; suspend fun setDeviceId(deviceId: String); suspend fun isNotificationsEnabled(): Boolean; suspend fun getLastErrorCount(): Int; suspend fun isFirstRun(): Boolean; suspend fun getSessionCount(): Int; suspend fun setLastSyncTime(time: Long) }
