package player.viewmodel

/**
 * Immutable view state; every change emits a new copy through the view model.
 */
data class VideoUiState(
    val hasRenderedFirstFrame: Boolean = false,
    val aspectRatio: Float = 16f / 9f, // default wide aspect
)
