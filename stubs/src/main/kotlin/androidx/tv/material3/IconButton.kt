/*
 * Stand-in for the part of androidx.tv:tv-material (androidx.tv.material3) that the app calls:
 * IconButton, Icon, ButtonDefaults.colors, IconButtonDefaults.shape/border and Border. That library
 * is not served by the registry here; these hand the work on to compose foundation and material.
 * Only the called members, with the library's parameter names.
 */
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A border drawn around a focused (or disabled) button. */
class Border(val border: BorderStroke, val inset: Dp = 0.dp, val shape: Shape? = null) {
    companion object {
        val None = Border(BorderStroke(0.dp, Color.Transparent))
    }
}

class ButtonColors internal constructor(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
)

class ButtonShape internal constructor(val shape: Shape, val focusedShape: Shape, val disabledShape: Shape)

class ButtonBorder internal constructor(val border: Border, val focusedBorder: Border, val disabledBorder: Border)

object ButtonDefaults {
    /**
     * Unlike tv-material's ButtonDefaults.colors, these defaults are fixed colors rather than
     * colors taken from MaterialTheme's color scheme, and there are no pressed colors.
     */
    fun colors(
        containerColor: Color = Color(0x33FFFFFF),
        contentColor: Color = Color.White,
        focusedContainerColor: Color = Color.White,
        focusedContentColor: Color = Color.Black,
        disabledContainerColor: Color = containerColor.copy(alpha = 0.4f),
        disabledContentColor: Color = contentColor.copy(alpha = 0.4f),
    ) = ButtonColors(containerColor, contentColor, focusedContainerColor, focusedContentColor, disabledContainerColor, disabledContentColor)
}

object IconButtonDefaults {
    fun shape(
        shape: Shape = CircleShape,
        focusedShape: Shape = shape,
        disabledShape: Shape = shape,
    ) = ButtonShape(shape, focusedShape, disabledShape)

    fun border(
        border: Border = Border.None,
        focusedBorder: Border = border,
        disabledBorder: Border = border,
    ) = ButtonBorder(border, focusedBorder, disabledBorder)
}

@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: ButtonShape = IconButtonDefaults.shape(),
    colors: ButtonColors = ButtonDefaults.colors(),
    border: ButtonBorder = IconButtonDefaults.border(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    // Only the disabled and focused states are chosen here, with disabled checked first. The
    // library's IconButton also has a pressed state and scales the button when it is focused; this
    // stub does neither.
    val currentShape = when { !enabled -> shape.disabledShape; focused -> shape.focusedShape; else -> shape.shape }
    val currentBorder = when { !enabled -> border.disabledBorder; focused -> border.focusedBorder; else -> border.border }
    val container = when { !enabled -> colors.disabledContainerColor; focused -> colors.focusedContainerColor; else -> colors.containerColor }
    val contentColor = when { !enabled -> colors.disabledContentColor; focused -> colors.focusedContentColor; else -> colors.contentColor }
    Box(
        modifier = modifier
            .size(40.dp)
            .clickable(interactionSource = source, indication = null, enabled = enabled, onClick = onClick)
            .background(container, currentShape)
            .border(currentBorder.border, currentBorder.shape ?: currentShape)
            .padding(currentBorder.inset),
        contentAlignment = Alignment.Center,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
    }
}

@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    androidx.compose.material.Icon(painter, contentDescription, modifier, tint)
}
