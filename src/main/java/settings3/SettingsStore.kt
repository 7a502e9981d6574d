/*
 * Wraps SharedPreferences in suspend getters and setters for booleans, ints, longs and strings.
 * Every call switches to Dispatchers.IO, so callers suspend instead of blocking their own thread.
 * Reads return the given default when the key is absent.
 */
package settings3

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsStore(private val preferences: SharedPreferences) {

    companion object {
    }

    suspend fun getBoolValue(key: String, defValue: Boolean): Boolean =
        withContext(Dispatchers.IO) {
            preferences.getBoolean(key, defValue)
        }

    suspend fun getIntValue(key: String, defValue: Int): Int =
        withContext(Dispatchers.IO) {
            preferences.getInt(key, defValue)
        }

    suspend fun getLongValue(key: String, defValue: Long): Long =
        withContext(Dispatchers.IO) {
            preferences.getLong(key, defValue)
        }

    suspend fun getStringValue(key: String, defValue: String): String =
        withContext(Dispatchers.IO) {
            // A null result from getString is turned into an empty string so the return type stays
            // non-null.
            preferences.getString(key, defValue) ?: ""
        }

    suspend fun setBoolValue(key: String, value: Boolean) {
        // commit() writes synchronously on the IO thread; its success flag is discarded, so
        // callers cannot tell whether the write failed.
        withContext(Dispatchers.IO) { preferences.edit().putBoolean(key, value).commit() }
    }

    suspend fun setIntValue(key: String, value: Int) {
        withContext(Dispatchers.IO) { preferences.edit().putInt(key, value).commit() }
    }

    suspend fun setLongValue(key: String, value: Long) {
        withContext(Dispatchers.IO) { preferences.edit().putLong(key, value).commit() }
    }

    suspend fun setStringValue(key: String, value: String) {
        withContext(Dispatchers.IO) { preferences.edit().putString(key, value).commit() }
    }
}
