/*
 * Declares a Callback with one no-argument onAction method, exposed through the callback property.
 */
package app.compose.layout

interface ActionHolder {
    val callback : Callback

    interface Callback {
        fun onAction()
    }
}
