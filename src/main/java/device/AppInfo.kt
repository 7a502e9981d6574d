/*
 * Reads this app's own package info once, at construction, and exposes its version name;
 * isTestBuild always returns false.
 */
package device

import android.content.Context
import android.content.pm.PackageInfo

class AppInfo(private val context: Context) {
    private val packageInfo: PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)

    fun getVersionName(): String? = packageInfo.versionName

    fun isTestBuild(): Boolean = false
}
