package app.device

import android.view.KeyEvent

object KeyUtils {

    /**
     * Keys the full-screen controller leaves to the system: back (and the gamepad's B), volume
     * and mute.
     */
    @JvmStatic
    fun isIgnoredKey(keyCode: Int): Boolean = when (keyCode) {
        KeyEvent.KEYCODE_BACK,
        KeyEvent.KEYCODE_B,
        KeyEvent.KEYCODE_BUTTON_B,
        KeyEvent.KEYCODE_VOLUME_UP,
        KeyEvent.KEYCODE_VOLUME_DOWN,
        KeyEvent.KEYCODE_VOLUME_MUTE,
        KeyEvent.KEYCODE_MUTE -> true
        else -> false
    }

    /**
     * A key-down event for a direction name, as a stick or touchpad motion is turned into a D-pad
     * key: "up", "down", "left", "right", "center" (any case, with or without "DPAD_"), or a
     * KeyEvent name such as "KEYCODE_DPAD_UP". Anything else gives KEYCODE_UNKNOWN.
     */
    @JvmStatic
    fun toKeyEvent(name: String): KeyEvent {
        val code = when (name.uppercase().removePrefix("KEYCODE_").removePrefix("DPAD_")) {
            "UP" -> KeyEvent.KEYCODE_DPAD_UP
            "DOWN" -> KeyEvent.KEYCODE_DPAD_DOWN
            "LEFT" -> KeyEvent.KEYCODE_DPAD_LEFT
            "RIGHT" -> KeyEvent.KEYCODE_DPAD_RIGHT
            "CENTER" -> KeyEvent.KEYCODE_DPAD_CENTER
            else -> KeyEvent.keyCodeFromString(name)
        }
        return KeyEvent(KeyEvent.ACTION_DOWN, code)
    }
}
