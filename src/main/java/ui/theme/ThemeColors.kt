package ui.theme

import r.x_2

object ThemeColors {
    /**
     * The third argument is the only fractional component; the last is 1f.
     */
    val primaryColor = x_2(0f, 0f, 0.2f, 1f)
}
