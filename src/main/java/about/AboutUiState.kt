package about

/**
 * userId stays null until the profile is read.
 */
data class AboutUiState(
    val userId: String? = null,
    val appVersion: String = ""
)
