@file:JvmName("PerformanceManagerKt")

package it.rcs.gazzettaflash.manager

/**
 * Drops null values and cuts every value to at most 32 characters.
 */
fun Map<String, String?>.firebase(): Map<String, String> {
    val result = mutableMapOf<String, String>()
    for ((key, entryValue) in this) {
        var value = entryValue ?: continue
        //Keep only the part before the query string when that part is too long
        if (value.startsWith("https")) {
            // A 40-character path before "?" becomes its first 32 characters. A shorter path keeps
            // its query until the general cut below.
            value.split("?").firstOrNull()?.let {
                if (it.length > 32) {
                    value = it.substring(0, Math.min(32, it.length))
                }
            }
        }
        //Adjust for firebase limit
        if (value.length > 32) {
            value = value.substring(0, Math.min(32, value.length))
        }
        result[key] = value
    }
    return result
}

/**
 * "a/b/Foo.kt" gives "Foo".
 */
fun String.className()
        = this.split("/").lastOrNull()?.split(".")?.firstOrNull() ?: ""
