package app.device

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens the app's page in the device's app store, where the user rates it: the Amazon Appstore on
 * Amazon devices, Google Play elsewhere.
 */
object WindowModeHelper {

    fun setAmazonWindowMode(activity: Activity) {
        open(activity, "amzn://apps/android?p=" + activity.packageName)
    }

    fun setDefaultWindowMode(activity: Activity) {
        open(activity, "market://details?id=" + activity.packageName)
    }

    private fun open(activity: Activity, uri: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            // No store app on this device.
        }
    }
}
