package app.nav

import app.resources.NavIds
import ui.font.c0_2
import ui.font.l_2
import ui.font.n_2
import ui.font.r_2

// Four font resources, each paired with its weight.
val items: l_2 = n_2.a(
    arrayOf(
        r_2.b(
            NavIds.first_font,
            c0_2.z.c(),
            0,
            0,
            12,
            null,
        ),
        r_2.b(
            NavIds.second_font,
            c0_2.z.e(),
            0,
            0,
            12,
            null,
        ),
        r_2.b(
            NavIds.third_font,
            c0_2.z.d(),
            0,
            0,
            12,
            null,
        ),
        r_2.b(
            NavIds.fourth_font,
            c0_2.z.b(),
            0,
            0,
            12,
            null,
        ),
    ),
)
