package com.telmerio.android.common.model.content

/**
 * Names the two kinds of playlist, MAIN and EPHEMERAL.
 */
enum class PlaylistType {
    MAIN,
    EPHEMERAL
}
