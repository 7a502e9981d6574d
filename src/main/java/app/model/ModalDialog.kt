/*
 * Describes a modal dialog by an optional type string, which is null by default.
 */
package app.model

data class ModalDialog(
    val type : String ?= null
)
