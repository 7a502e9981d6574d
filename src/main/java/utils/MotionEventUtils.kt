package utils

import android.view.MotionEvent

/**
 * Turns a joystick or D-pad hat motion into a direction name ("up", "down", "left", "right"), or
 * null while the stick rests in the middle.
 */
object MotionEventUtils {
    private const val THRESHOLD = 0.5f

    @JvmStatic
    fun getKeyName(event: MotionEvent): String? {
        val x = axis(event, MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_X)
        val y = axis(event, MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_Y)
        return when {
            x <= -THRESHOLD -> "left"
            x >= THRESHOLD -> "right"
            y <= -THRESHOLD -> "up"
            y >= THRESHOLD -> "down"
            else -> null
        }
    }

    private fun axis(event: MotionEvent, hatAxis: Int, stickAxis: Int): Float {
        val hat = event.getAxisValue(hatAxis)
        return if (hat != 0f) hat else event.getAxisValue(stickAxis)
    }
}
