/*
 * A suspending call that refreshes the session.
 */
package auth

interface SessionRefresher { suspend fun refresh() }
