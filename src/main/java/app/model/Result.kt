/*
 * Represents an outcome as either Success holding data or Error holding a non-null exception.
 */
package app.model

sealed class Result<out T>(data: T?, exception: Exception?) {
    data class Success<out T>(val data: T) : Result<T>(data, null)
    data class Error<out T>(val exception: Exception) : Result<T>(null, exception)
}
