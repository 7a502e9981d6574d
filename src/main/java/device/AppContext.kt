package device

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * The Application base class (TvApplicationBase extends it) and the process-wide holder of the
 * application context and device/build flags.
 *
 * The instance is stored in attachBaseContext, before any ContentProvider or onCreate runs, because
 * ApiClient, ApiClientFactory, TitleRowLayout and PreCacher read it when their classes load, and
 * TvApplicationBase.onCreate builds the injection graph before calling super.onCreate().
 */
open class AppContext : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
    }

    override fun onCreate() {
        instance = this
        super.onCreate()
    }

    companion object {
        private const val TAG = "AppContext"

        @Volatile
        private var instance: Application? = null

        /**
         * The running Application. When the process runs another Application class (a test
         * host without this one), the framework's current application is used.
         */
        @JvmStatic
        fun getAppContext(): Context = instance ?: currentApplication()?.also { instance = it }
            ?: throw IllegalStateException("AppContext: no Application has been created yet")

        @JvmStatic
        fun getContext(): Context = getAppContext()

        @JvmStatic
        fun get(): Context = getAppContext()

        private fun currentApplication(): Application? = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Application?
        } catch (e: Exception) {
            null
        }

        /** A debuggable build (android:debuggable, set for debug builds). */
        @JvmStatic
        fun isDebug(): Boolean =
            (getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        @JvmStatic
        fun isDebugBuild(): Boolean = isDebug()

        @JvmStatic
        fun isDebugEnabled(): Boolean = isDebug()

        @JvmStatic
        fun isDebugLevel(): Boolean = isDebug()

        @JvmStatic
        val isDebugMode: Boolean
            get() = isDebug()

        /** The device runs in television UI mode or offers the leanback feature. */
        @JvmStatic
        fun isTv(): Boolean {
            val context = getAppContext()
            val uiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
            return uiMode == Configuration.UI_MODE_TYPE_TELEVISION ||
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        }

        @JvmStatic
        fun isTV(): Boolean = isTv()

        /** Google TV devices with the Amati experience. */
        @JvmStatic
        fun isAmati(): Boolean =
            getAppContext().packageManager.hasSystemFeature("com.google.android.feature.AMATI_EXPERIENCE")

        /** No device is restricted (no PiP refusal) in this build. */
        @JvmStatic
        fun isRestrictedDevice(): Boolean = false

        /** No device needs the pre-M network check in this build. */
        @JvmStatic
        fun isLegacyNetworkDevice(): Boolean = false

        /** Media-session seeking is offered on every device in this build. */
        @JvmStatic
        fun isSeekingDisabled(): Boolean = false

        /** Premium is not switched off app-wide in this build. */
        @JvmStatic
        fun isPremiumDisabled(): Boolean = false

        @JvmStatic
        fun getVersionName(): String? = try {
            val context = getAppContext()
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        @JvmStatic
        fun getAppVersionName(): String = getVersionName() ?: ""

        /** The value of the hs-client-version header. */
        @JvmStatic
        fun clientVersion(): String? = getVersionName()

        @JvmStatic
        val audioManager: AudioManager
            get() = getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

        @JvmStatic
        fun showToast(@StringRes resId: Int) {
            showToastMessage(getAppContext().getString(resId))
        }

        @JvmStatic
        fun showMessage(message: String?) {
            showToastMessage(message)
        }

        /** Shows a short toast; from a background thread it is posted to the main thread. */
        @JvmStatic
        fun showToastMessage(message: String?) {
            val show = Runnable { Toast.makeText(getAppContext(), message ?: "", Toast.LENGTH_SHORT).show() }
            if (Looper.myLooper() == Looper.getMainLooper()) show.run()
            else Handler(Looper.getMainLooper()).post(show)
        }

        @JvmStatic
        fun logWarning(message: String) {
            Log.w(TAG, message)
        }
    }
}
