/*
 * Supplies null as the default value of the ActionHolder composition local.
 */
package app.compose.layout

internal object NullProvider: Function0<ActionHolder?> {
    override fun invoke(): ActionHolder?  = null
}
