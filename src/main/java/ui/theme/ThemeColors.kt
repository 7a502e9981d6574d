/*
 * Holds one shared color: opaque, with zero red and green and blue at 0.2.
 */
package ui.theme

import androidx.compose.ui.graphics.Color

object ThemeColors {
    val primaryColor = Color(0f, 0f, 0.2f, 1f)
}
