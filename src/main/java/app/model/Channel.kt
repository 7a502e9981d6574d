/*
 * Holds a channel's name and server parameters, either of which may be null.
 */
package app.model

data class Channel(
    val name: String?,
    val serverParams: String?
)
