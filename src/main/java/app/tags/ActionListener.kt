/*
 * Receives one of two outcomes of a user choice: confirm or dismiss.
 */
package app.tags

interface ActionListener {
    fun onConfirm()
    fun onDismiss()
}
