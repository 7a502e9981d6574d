package app.device

import android.app.Activity
import android.util.TypedValue

object StringHelper {

    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    /**
     * Converts a dimension text ("897px", "12dp", "14sp", or a bare number of pixels) to whole
     * pixels; dp and sp need the activity's display metrics, and are taken as px without one.
     */
    @JvmStatic
    fun toPixels(dimension: String, activity: Activity?): Int {
        val text = dimension.trim().lowercase()
        val unit = when {
            text.endsWith("dp") || text.endsWith("dip") -> TypedValue.COMPLEX_UNIT_DIP
            text.endsWith("sp") -> TypedValue.COMPLEX_UNIT_SP
            else -> TypedValue.COMPLEX_UNIT_PX
        }
        val value = text.trimEnd { it.isLetter() }.toFloatOrNull() ?: return 0
        val metrics = activity?.resources?.displayMetrics ?: return value.toInt()
        return TypedValue.applyDimension(unit, value, metrics).toInt()
    }
}
