/*
 * Immutable menu values; each field has a default, so MenuWidgetState() needs no arguments.
 */
package app.menu

data class MenuWidgetState(
    val weatherIcon: String = "",
    val city: String = "",
    val temperature: String = "",
    val isPremium: Boolean = false,
    val isFireTV: Boolean = false
)
