/*
 * Holds the client polling interval in seconds, read from and written back to SharedPreferences
 * under one key, with 10800 seconds (three hours) used when nothing is stored.
 */
package com.telmerio.android.common.model.account

import android.content.SharedPreferences

class ClientSettings {

    companion object {
        const val CLIENT_DEFAULT_POLLING_INTERVAL_SECS = 10800
        const val CLIENT_SETTING_POLLING_INTERVAL_SECS = "POLLING_INTERVAL_SECS"
    }

    private var _pollingIntervalSecs: Int = CLIENT_DEFAULT_POLLING_INTERVAL_SECS
    val pollingIntervalSecs: Int
        get() = _pollingIntervalSecs

    /**
     * The default 10800 gives 10,800,000; intervals above 2,147,483 seconds no longer fit in an
     * Int.
     */
    val pollingIntervalMillis: Int
        get() = pollingIntervalSecs * 1_000

    @JvmOverloads
    fun retrieveSettingsFromPrefs(
        sharedPrefs: SharedPreferences,
        defaultPollingIntervalSecs: Int = CLIENT_DEFAULT_POLLING_INTERVAL_SECS,
    ) {
        // getInt returns the default only when the key is absent; a stored non-int value under
        // this key throws ClassCastException.
        _pollingIntervalSecs =
            sharedPrefs.getInt(
                CLIENT_SETTING_POLLING_INTERVAL_SECS,
                defaultPollingIntervalSecs,
            )
    }

    fun saveSettings(sharedPrefs: SharedPreferences) {
        // The inner apply is Kotlin's scope function; the outer apply commits the edit
        // asynchronously.
        sharedPrefs.edit().apply {
            putInt(
                CLIENT_SETTING_POLLING_INTERVAL_SECS,
                pollingIntervalSecs,
            )
        }.apply()
    }
}
