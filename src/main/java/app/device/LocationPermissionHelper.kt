package app.device

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import dialog.MutedTagListener

/**
 * Runs onGranted when coarse location is already allowed; otherwise asks for it with request code
 * 101, whose answer reaches the activity's onRequestPermissionsResult.
 */
object LocationPermissionHelper {
    const val REQUEST_CODE = 101

    @JvmStatic
    fun requestPermission(activity: Activity, listener: MutedTagListener, onGranted: Runnable) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_CODE)
        }
    }
}
