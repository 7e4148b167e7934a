package it.rcs.libraries.rcsruna.network

/**
 * Returns the default HTTP headers to send with each request.
 *
 */
internal inline fun getHeaders() = hashMapOf(
    "Content-Type" to "application/json",
)
