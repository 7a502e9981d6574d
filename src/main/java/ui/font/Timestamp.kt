package ui.font

import androidx.compose.ui.text.font.FontWeight

/**
 * The two weights of the search video cards' text: regular text and the emphasized source and
 * "now playing" labels.
 */
object Timestamp {
    val regular = FontWeight.W400
    val emphasized = FontWeight.W600
}
