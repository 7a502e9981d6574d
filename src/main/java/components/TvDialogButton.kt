package components

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import tv.ui.components.TransparentButton

/**
 * A dialog button: the transparent TV button (colours invert on focus) with a minimum height.
 */
@Composable
fun TvDialogButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    minHeight: Dp = 40.dp,
) {
    TransparentButton(
        modifier = modifier.heightIn(min = minHeight),
        text = text,
        onClick = onClick,
        verticalPadding = 0.dp,
    )
}
