package app.nav

import app.resources.NavIds
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

// Four font resources, each paired with its weight.
val items: FontFamily = FontFamily(
    *arrayOf(
        Font(
            NavIds.first_font,
            FontWeight.Light,
        ),
        Font(
            NavIds.second_font,
            FontWeight.Normal,
        ),
        Font(
            NavIds.third_font,
            FontWeight.Medium,
        ),
        Font(
            NavIds.fourth_font,
            FontWeight.Bold,
        ),
    ),
)
