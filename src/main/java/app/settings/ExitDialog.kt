/*
 * Shows an exit confirmation alert. The positive button records a quit analytics event and then
 * runs closeApp, and the negative button only lets the alert close. Releasing Back while the alert
 * is open also runs closeApp, but without the analytics event. Messages passed to log are
 * discarded.
 */
package app.settings

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import analytics3.AnalyticsTracker
import device.AppContext
import com.elvivo.newsnation.R

class ExitDialog(private val context: Context, private val closeApp: (() -> Unit)) {

    // No-op logger.
    private fun log(msg: String) {}

    private val keyListener = DialogInterface.OnKeyListener { dialog, keyCode, event -> onKey(dialog, keyCode, event) }

    /**
     * Only ACTION_UP is handled, so one Back press runs closeApp once. Returning true stops the
     * dialog from handling that release itself, and every other key returns false and keeps its
     * default handling.
     */
    private fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            log("onKeyUp, keyCode: $keyCode")
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                closeApp.invoke()
                return true
            }
        }
        return false
    }

    private fun onPositiveClick(dialog: DialogInterface, which: Int) {
        AnalyticsTracker.getInstance().trackEvent("User quit app")
        log("onPositiveButton QUIT")
        closeApp.invoke()
    }

    /**
     * The alert closes itself after a button click, so this only logs.
     */
    private fun onNegativeClick(dialog: DialogInterface, which: Int) {
        log("onNegativeButton CANCEL")
    }

    fun show() {
        log("Showing ExitDialog")
        AlertDialog.Builder(context)
            .setMessage(AppContext.getAppContext().getString(R.string.exit_confirmation))
            .setOnKeyListener(keyListener)
            .setPositiveButton(R.string.exit_confirmation_positive) { dialog, which ->
                onPositiveClick(dialog, which)
            }
            .setNegativeButton(R.string.dialog_cancel) { dialog, which ->
                onNegativeClick(dialog, which)
            }
            .show()
    }

    companion object
}
