package it.rcs.libraries.rcsruna.utilities

/**
 * Codes are dotted strings with two or three levels, not numbers.
 */
object ErrorCode {
    const val EMAIL_ALREADY_REGISTERED = "6.1" // Email already registered
    const val USER_ALREADY_DELETED = "5.23.1"
    const val USER_NOT_FOUND = "5.1"           // User not found
    const val TOKEN_NOT_VALID = "5.2"    // Token not valid
    const val UPDATE_DATA_LOGIN = "5.3"
}
