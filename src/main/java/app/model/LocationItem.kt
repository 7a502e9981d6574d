/*
 * Pairs a text with its LocationInfo result; neither may be null.
 */
package app.model

data class LocationItem (
    val text : String,
    val result : LocationInfo
)
