/*
 * Receives one star's interaction events and reports that star's rating each time the star gains
 * focus. Presses, releases and focus loss are ignored, so moving focus alone drives pre-selection.
 */
package ratingdialog

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

// Pre-selects the given rating whenever its star gains focus
internal class RatingSelectionCollector(
    private val onRatingPreSelected : (Int) -> Unit,
    private val rating : Int,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when(value) {
            is FocusInteraction.Focus -> { onRatingPreSelected.invoke(rating) }
            else -> { }
        }
    }

}
