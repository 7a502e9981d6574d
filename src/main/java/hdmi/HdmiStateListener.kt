/*
 * Watches for HDMI audio being disconnected and invokes the supplied onHDMIDisconnected callback.
 * On API 23 and above it registers an AudioDeviceCallback, and below that a broadcast receiver for
 * the HDMI plug intent. startListening and stopListening must be paired, because unregistering a
 * receiver that was never registered throws.
 */
package hdmi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log

class HdmiStateListener(
        private val context: Context,
        private val onHDMIDisconnected: () -> Unit,
) {

    private val audioManager by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    // Callback for API 23+
    private val audioDeviceCallback by lazy {
        object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {}

            /**
             * The callback fires at most once per removal batch, even if several HDMI devices are
             * removed together.
             */
            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
                removedDevices.forEach { device ->
                    if (device.type == AudioDeviceInfo.TYPE_HDMI) {
                        handleHdmiDisconnect()
                        return
                    }
                }
            }
        }
    }

    private val plugReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    AudioManager.ACTION_HDMI_AUDIO_PLUG -> {
                        val state = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1)
                        // Any state other than 1 counts as a disconnect, including the -1 default
                        // when the extra is missing.
                        if (state != 1) {
                            handleHdmiDisconnect()
                        }
                    }
                }
            }
        }
    }

    private fun handleHdmiDisconnect() {
        Log.d("HDMIStateListener", "HDMI disconnected! Pausing playback...")
        onHDMIDisconnected()
    }


    fun startListening() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null handler delivers callbacks on the main looper.
            audioManager.registerAudioDeviceCallback(audioDeviceCallback, null)
        } else {
            val filter = IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG)
            context.registerReceiver(plugReceiver, filter)
        }
    }

    fun stopListening() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.unregisterAudioDeviceCallback(audioDeviceCallback)
        } else {
            context.unregisterReceiver(plugReceiver)
        }
    }

    companion object
}
