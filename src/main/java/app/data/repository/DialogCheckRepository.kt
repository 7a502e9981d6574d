/*
 * Maps each PreferenceStore read and write onto a fixed SettingsStore key with a fixed default.
 * Most getters share a key with one setter. One pair is linked differently: getRetryCount falls
 * back to the value read by getLastErrorCode. clearPreferences builds on that fallback to
 * increment a counter. Call order matters only for that chain.
 */
package app.data.repository

import auth.PreferenceStore
import settings3.SettingsStore

/**
 * Holds no state of its own. Every value lives in settingsStore under the string keys below, so
 * two instances over the same store see the same values.
 */
class DialogCheckRepository(private val settingsStore: SettingsStore) : PreferenceStore {
    /**
     * Writes the key that getLastErrorCount reads. getLastErrorCount returns 1 until this has run.
     */
    override suspend fun saveVersion(value: Int) {
        settingsStore.setIntValue("maxSelectedRating", value)
    }

    /**
     * Read-then-write increment through getRetryCount. With DIALOG_RULE_APP_LAUNCH_COUNT unset and
     * APP_LAUNCH_COUNT at 3, it writes 4. With neither key set, it writes 1. The read and the
     * write are separate suspend calls, so two overlapping calls can store the same value.
     */
    override suspend fun clearPreferences() {
        val count = getRetryCount()
        settingsStore.setIntValue("DIALOG_RULE_APP_LAUNCH_COUNT", count + 1)
    }

    /**
     * The default is itself a store read: APP_LAUNCH_COUNT, or 0 when that is unset. It applies
     * only while DIALOG_RULE_APP_LAUNCH_COUNT has never been written.
     */
    override suspend fun getRetryCount(): Int {
        return settingsStore.getIntValue("DIALOG_RULE_APP_LAUNCH_COUNT", getLastErrorCode())
    }

    /**
     * Shares the hasRatedApp key with isDebugMode, which reads false until this runs.
     */
    override suspend fun setDebugMode(enabled: Boolean) {
        settingsStore.setBoolValue("hasRatedApp", enabled)
    }

    override suspend fun getLastErrorCode(): Int {
        return settingsStore.getIntValue("APP_LAUNCH_COUNT", 0)
    }

    override suspend fun isDebugMode(): Boolean {
        return settingsStore.getBoolValue("hasRatedApp", false)
    }

    /**
     * Returns -1 while TV_HOMESCREEN_CHANNEL_SESSION_COUNT is unset. No method in this class
     * writes that key.
     */
    override suspend fun getStartupCount(): Int {
        return settingsStore.getIntValue("TV_HOMESCREEN_CHANNEL_SESSION_COUNT", -1)
    }

    /**
     * Writes numberOfTimesRated, the key getSessionCount reads with a default of 0.
     */
    override suspend fun setRetryCount(count: Int) {
        settingsStore.setIntValue("numberOfTimesRated", count)
    }

    override suspend fun setStartupCount(count: Int) {
        // Writes APP_LAUNCH_COUNT, the key getLastErrorCode reads. That value also seeds the
        // default of getRetryCount.
        settingsStore.setIntValue("APP_LAUNCH_COUNT", count)
    }

    override suspend fun getDeviceId(): String {
        return settingsStore.getStringValue("lastVersionAskedToRate", "")
    }

    override suspend fun setNotificationsEnabled(enabled: Boolean){
        settingsStore.setBoolValue("hasShownDialogInSession", enabled)
    }

    /**
     * Returns 0 until setLastSyncTime stores a value under lastDateAskedToRate.
     */
    override suspend fun getLastSyncTime(): Long {
        return settingsStore.getLongValue("lastDateAskedToRate", 0)
    }

    /**
     * Returns -1 while TV_POST_BACK_SKIP_SESSION_COUNT is unset. No method in this class writes
     * that key.
     */
    override suspend fun getPollingInterval(): Int {
        return settingsStore.getIntValue("TV_POST_BACK_SKIP_SESSION_COUNT", -1)
    }

    override suspend fun setDeviceId(deviceId: String) {
        settingsStore.setStringValue("lastVersionAskedToRate", deviceId)
    }

    override suspend fun isNotificationsEnabled(): Boolean {
        return settingsStore.getBoolValue("hasShownDialogInSession", false)
    }

    override suspend fun getLastErrorCount(): Int {
        return settingsStore.getIntValue("maxSelectedRating", 1)
    }

    /**
     * Returns true while TV_NORMAL_LAUNCH is unset. No method in this class writes that key.
     */
    override suspend fun isFirstRun(): Boolean {
        return settingsStore.getBoolValue("TV_NORMAL_LAUNCH", true)
    }

    override suspend fun getSessionCount(): Int {
        return settingsStore.getIntValue("numberOfTimesRated", 0)
    }

    override suspend fun setLastSyncTime(time: Long) {
        settingsStore.setLongValue("lastDateAskedToRate", time)
    }
}
