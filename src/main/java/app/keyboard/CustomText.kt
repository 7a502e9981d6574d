/*
 * Two composables wrap Material3 Text so that callers get Roboto with shared defaults: 16 sp,
 * normal weight and unspecified color and spacing. CustomText takes a plain String and builds its
 * own Roboto family on every call. CustomTextDefault takes an AnnotatedString, reads its family
 * from FontFamilyHolder and always ends overflowing text with an ellipsis.
 */
package app.keyboard

import android.annotation.SuppressLint
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.elvivo.newsnation.R

/**
 * fontWeight selects one of the five Roboto faces below, so Bold loads roboto_bold; a weight not
 * listed, such as SemiBold, is left to Compose's font matching.
 */
@Composable
fun CustomText(
    text: String,
    fontWeight: FontWeight = FontWeight.Normal,
    fontSize: TextUnit = 16.sp,
    textAlign: TextAlign? = null,
    color: Color = Color.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    textDecoration: TextDecoration = TextDecoration.None,
    overflow: TextOverflow = TextOverflow.Clip,
    @SuppressLint("ModifierParameter") modifier: Modifier = Modifier
) {
    // This is built inside the composable without remember, so each recomposition creates a new
    // FontFamily.
    val robotoFontFamily = FontFamily(
        Font(R.font.roboto_light, FontWeight.Light),
        Font(R.font.roboto_regular, FontWeight.Normal),
        Font(R.font.roboto_medium, FontWeight.Medium),
        Font(R.font.roboto_bold, FontWeight.Bold),
        Font(R.font.roboto_black, FontWeight.Black)
    )

    // With maxLines left at Int.MAX_VALUE and overflow at Clip, the text wraps without limit and
    // anything past the layout bounds is cut off.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = robotoFontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        maxLines = maxLines
    )
}

/**
 * An AnnotatedString lets spans style parts of the text, while the parameters below set the base
 * style.
 */
@Composable
fun CustomTextDefault(
    text: AnnotatedString,
    fontWeight: FontWeight = FontWeight.Normal,
    fontSize: TextUnit = 16.sp,
    textAlign: TextAlign? = null,
    color: Color = Color.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    textDecoration: TextDecoration = TextDecoration.None,
    @SuppressLint("ModifierParameter") modifier: Modifier = Modifier
) {

    // Overflow is fixed here and can't be passed in, so setting maxLines = 2 ends the second line
    // with an ellipsis when the text runs longer.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = FontFamilyHolder.RobotoFontFamily.fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines
    )
}
