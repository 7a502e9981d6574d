package analytics3

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * Test-only shadow of the real Firebase Crashlytics: the host has no FirebaseApp configuration (no
 * google-services values, no merged Firebase providers), so getInstance() hands out one instance whose user
 * id and recorded exceptions are kept here. Tests name it in @Config(shadows = ...,
 * instrumentedPackages = ["com.google.firebase.crashlytics"]).
 */
@Implements(FirebaseCrashlytics::class)
class RecordingCrashlytics {
    @Implementation
    fun setUserId(id: String?) { userId = id }

    @Implementation
    fun recordException(e: Throwable) { synchronized(exceptions) { exceptions += e } }

    companion object {
        @Volatile var userId: String? = null
        val exceptions = mutableListOf<Throwable>()
        private val shared: FirebaseCrashlytics by lazy {
            Shadow.newInstance(FirebaseCrashlytics::class.java, arrayOf<Class<*>>(CrashlyticsCore::class.java), arrayOf<Any?>(null))
        }

        @JvmStatic @Implementation
        fun getInstance(): FirebaseCrashlytics = shared
    }
}
