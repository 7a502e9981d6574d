/*
 * Keeps a SharedPreferences instance in a private field and declares no methods of its own.
 */
package settings3

import android.content.SharedPreferences

class PreferencesWrapper(private val preferences: SharedPreferences) {

    companion object {
    }
}
