/*
 * An on or off value, modelled as two singleton subclasses.
 */
package settings2

sealed class Switch {
    object On: Switch()
    object Off: Switch()
}
