/*
 * Compares the running device's Android API level against a minimum, inclusive.
 */
package app.dialog

import android.os.Build

class SdkVersionChecker {
    fun isSdkVersionAtLeast(apiCode: Int): Boolean {
        return Build.VERSION.SDK_INT >= apiCode
    }
}
