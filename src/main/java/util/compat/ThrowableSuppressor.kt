package util.compat

import android.os.Build

import app.util.suppress.SuppressionHelper

open class ThrowableSuppressor : SuppressionHelper() {

    // An unknown SDK level counts as recent enough
    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkVersion = SdkVersion.sdkVersion
        return sdkVersion == null || sdkVersion >= version
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists from API 19 (KITKAT) onward. Older builds fall back to
        // the superclass helper.
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /**
     * SDK level of the running Android build, read by reflection; null when it cannot be read
     * or is not positive.
     */
    private object SdkVersion {
        @JvmField
        val sdkVersion: Int? = run {
            // Catching Throwable means any lookup failure yields null, so the SDK is then treated
            // as recent.
            val version = try {
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
            } catch (e: Throwable) {
                null
            }
            // Zero or negative levels also count as unreadable.
            if (version != null && version > 0) version else null
        }
    }
}
