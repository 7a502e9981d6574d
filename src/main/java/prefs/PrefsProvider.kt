package prefs

import android.content.Context
import android.content.SharedPreferences

object PrefsProvider {

    /** The app's default preferences file (<package>_preferences), as PreferenceManager names it. */
    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
