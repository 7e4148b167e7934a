/*
 * Keeps a single shared string constant for an expired session.
 */
package it.rcs.libraries.rcsruna.utilities

object Token {
    const val SESSION_EXPIRED = "session_expired"
}
