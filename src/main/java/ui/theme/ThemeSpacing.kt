package ui.theme

import b0.e_2
import b0.g_2
import b0.h_2
import i2.i_2
import z0.p4_2
import z0.u4_2

/**
 * Explicit h_2.d values fix their four arguments by position: TopStart variants set the first two,
 * and EndBottom sets the second and third.
 */
object ThemeSpacing {

    // Shape whose outline is the closed path
    val shape = e_2 { path, _, _ -> path.close() }

    val paddingLarge: g_2 = h_2.c(i_2.i(28f))

    private val paddingLargeTopStart: g_2 =
        h_2.d(
            i_2.i(28f),
            i_2.i(28f),
            i_2.i(0f),
            i_2.i(0f)
        )

    val paddingSmall: g_2 = h_2.c(i_2.i(4f))

    private val paddingSmallTopStart: g_2 =
        h_2.d(
            i_2.i(4f),
            i_2.i(4f),
            i_2.i(0f),
            i_2.i(0f)
        )

    /**
     * The only value built with h_2.e() and no size argument.
     */
    private val paddingNone: g_2 = h_2.e()

    val paddingMedium: g_2 = h_2.c(i_2.i(16f))

    private val paddingMediumEndBottom: g_2 =
        h_2.d(
            i_2.i(0f),
            i_2.i(16f),
            i_2.i(16f),
            i_2.i(0f)
        )

    private val paddingMediumTopStart: g_2 =
        h_2.d(
            i_2.i(16f),
            i_2.i(16f),
            i_2.i(0f),
            i_2.i(0f)
        )

    val paddingSmallMedium: g_2 =
        h_2.c(i_2.i(12f))

    private val textStyle: u4_2 = p4_2.a()

    val paddingExtraSmall: g_2 = h_2.c(i_2.i(8f))
}
