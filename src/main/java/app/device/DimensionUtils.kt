/*
 * Converts dp to pixels by density, rounded: 3 dp at 1.5 gives 5.
 */
package app.device

import android.content.Context

object DimensionUtils {

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        Math.round(dp * context.resources.displayMetrics.density)
}
