package ui.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Explicit four-corner values fix their four arguments by position: TopStart variants set the first two,
 * and EndBottom sets the second and third.
 */
object ThemeSpacing {

    // Shape whose outline is the closed path
    val shape = GenericShape { _, _ -> close() }

    val paddingLarge: RoundedCornerShape = RoundedCornerShape(Dp(28f))

    private val paddingLargeTopStart: RoundedCornerShape =
        RoundedCornerShape(
            Dp(28f),
            Dp(28f),
            Dp(0f),
            Dp(0f)
        )

    val paddingSmall: RoundedCornerShape = RoundedCornerShape(Dp(4f))

    private val paddingSmallTopStart: RoundedCornerShape =
        RoundedCornerShape(
            Dp(4f),
            Dp(4f),
            Dp(0f),
            Dp(0f)
        )

    /**
     * The only value built as CircleShape, with no size argument.
     */
    private val paddingNone: RoundedCornerShape = CircleShape

    val paddingMedium: RoundedCornerShape = RoundedCornerShape(Dp(16f))

    private val paddingMediumEndBottom: RoundedCornerShape =
        RoundedCornerShape(
            Dp(0f),
            Dp(16f),
            Dp(16f),
            Dp(0f)
        )

    private val paddingMediumTopStart: RoundedCornerShape =
        RoundedCornerShape(
            Dp(16f),
            Dp(16f),
            Dp(0f),
            Dp(0f)
        )

    val paddingSmallMedium: RoundedCornerShape =
        RoundedCornerShape(Dp(12f))

    private val textStyle: Shape = RectangleShape

    val paddingExtraSmall: RoundedCornerShape = RoundedCornerShape(Dp(8f))
}
