package ui.text

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Indentation used by a paragraph. Only first and rest line indents are supported.
 *
 * @param firstLine The indent applied to the first line of the paragraph.
 * @param restLine The indent applied to the lines after the first line of the paragraph.
 */
public data class TextIndent(
    val firstLine: TextUnit = 0.sp,
    val restLine: TextUnit = 0.sp,
) {
    /**
     * Default equals any TextIndent whose two indents are 0.sp, since data-class equality compares
     * fields rather than identity.
     */
    public companion object {
        /**
         * A text indent that specifies no indentation of the first or rest line.
         */
        public val Default: TextIndent = TextIndent()
    }

    override fun toString(): String = "TextIndent(firstLine=$firstLine, restLine=$restLine)"
}
