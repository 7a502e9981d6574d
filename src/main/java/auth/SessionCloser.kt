/*
 * A suspending call that closes the session.
 */
package auth

interface SessionCloser { suspend fun close() }
