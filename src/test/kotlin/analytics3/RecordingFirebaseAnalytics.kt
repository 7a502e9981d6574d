package analytics3

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test-only shadow of the real Firebase Analytics: keeps each logged event with its parameters and each user
 * property, instead of handing them to the measurement service (which has no device here).
 * Tests name it in @Config(shadows = ..., instrumentedPackages = ["com.google.firebase.analytics"]).
 */
@Implements(FirebaseAnalytics::class)
class RecordingFirebaseAnalytics {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) {
            events += name to (params?.keySet()?.associateWith { params.getString(it) } ?: emptyMap())
        }
    }

    @Implementation
    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    @Implementation
    fun setUserId(id: String?) = Unit

    companion object {
        val events = mutableListOf<Pair<String, Map<String, String?>>>()
        val userProperties = mutableMapOf<String, String?>()

        fun logged(name: String): List<Map<String, String?>> = synchronized(events) { events.filter { it.first == name }.map { it.second } }
    }
}
