package theme

import androidx.compose.ui.text.font.FontFamily
import app.keyboard.FontFamilyHolder

/**
 * The app's text font: the Roboto family.
 */
val appFontFamily: FontFamily = FontFamilyHolder.RobotoFontFamily.fontFamily
