/*
 * Implements StreamAuthStore by passing flag and int reads and writes straight to the settings
 * store under the caller's key. Clearing stream auth hands the shared preferences to Settings.
 */
package app.data.repository

import android.content.SharedPreferences
import auth.StreamAuthStore
import com.telmerio.android.common.model.account.Settings
import settings3.SettingsStore

class SettingsRepository(
    private val sharedPreferences: SharedPreferences,
    private val settingsStore: SettingsStore
) : StreamAuthStore {

    override suspend fun saveFlag(key: String, value: Boolean) {
        settingsStore.setBoolValue(key, value)
    }

    override suspend fun saveValue(key: String, value: Int) {
        return settingsStore.setIntValue(key, value)
    }

    override suspend fun loadFlag(key: String, defValue: Boolean): Boolean {
        return settingsStore.getBoolValue(key, defValue)
    }

    /**
     * Reads the stored int for the key rather than saving it, passing defValue through to the
     * settings store.
     */
    override suspend fun saveCount(key: String, defValue: Int): Int {
        return settingsStore.getIntValue(key, defValue)
    }

    override fun clearStreamAuth() {
        Settings.setSharedPreference(sharedPreferences)
    }
}
