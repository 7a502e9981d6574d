/*
 * Wraps a Compose FontFamily in a sealed holder, so callers choose fonts from a closed set of
 * singleton objects instead of building families themselves.
 */
package app.keyboard

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.elvivo.newsnation.R

sealed class FontFamilyHolder(val fontFamily: FontFamily) {
    /**
     * Binds five bundled font resources to the weights Light through Black, so text styled with
     * one of these weights uses its matching file.
     */
    object RobotoFontFamily : FontFamilyHolder(
        FontFamily(
            Font(R.font.roboto_light, FontWeight.Light),
            Font(R.font.roboto_regular, FontWeight.Normal),
            Font(R.font.roboto_medium, FontWeight.Medium),
            Font(R.font.roboto_bold, FontWeight.Bold),
            Font(R.font.roboto_black, FontWeight.Black)
        )
    )
}
