package it.rcs.gazzettaflash.manager.analytics

import java.time.Instant

fun updateAdobeMcTimestamp(adobeMc: String): String {
    val newTimestamp = Instant.now().epochSecond
    val regex = "TS%3D\\d+".toRegex()

    // Replaces every URL-encoded TS= value with the current epoch seconds. The string is returned
    // unchanged if none is present.
    return regex.replace(adobeMc) { matchResult ->
        "TS%3D$newTimestamp"
    }
}
