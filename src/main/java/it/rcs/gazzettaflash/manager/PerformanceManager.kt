/*
 * Starts and stops named performance measurements, keeping each PerformanceInfo in a shared map
 * keyed by prefix, name and suffix joined together. traceEnd finds an entry only by rebuilding
 * that same key, so it must get the same name parts as the matching traceStart. A second start
 * with the same key replaces the first entry.
 */
package it.rcs.gazzettaflash.manager

import com.google.firebase.perf.FirebasePerformance

object PerformanceManager {

    private const val TAG = "PerformanceManager"

    private var infos = mutableMapOf<String, PerformanceInfo?>()

    fun traceStart(name: String?,
                   prefix: String? = null,
                   suffix: String? = null,
                   //NOTE : file and function related to the caller
                   file: String, function: String,
                   useFirebase: Boolean = true): PerformanceInfo? {

        if (name.isNullOrEmpty()) { return null }

        // A null prefix or suffix adds nothing; for example, prefix "home_" and name "load" give
        // "home_load".
        val traceName = "${prefix ?: ""}$name${suffix ?: ""}"

        val info = PerformanceInfo(traceName)
        if (useFirebase) {
            //start performance measurement
            info.trace = FirebasePerformance.startTrace(traceName)
        }
        infos[traceName] = info

        return info
    }

    fun traceEnd(name: String?, prefix: String? = null, suffix: String? = null,
                 attributes: Map<String, String>? = null,
                 runaId: String,
                 track: Boolean = true,
                 file: String, function: String) {

        if (name == null) { return }
        if (name.isEmpty()) { return }

        val traceName = "${prefix ?: ""}$name${suffix ?: ""}"

        // An unknown or already ended key does nothing. Attribute values are shortened by
        // firebase() first, and RunaId is put after them, so it wins over an attribute with the
        // same name.
        infos[traceName]?.let { pInfo ->
            pInfo.apply {
                if (track) {
                    //end performance measurement
                    this.trace?.let {
                        attributes?.firebase()?.forEach { (key, value) -> it.putAttribute(key, value) }
                        it.putAttribute("RunaId", runaId)
                        it.stop()
                    }
                }
                this.trace = null
                // The key stays in the map with a null value, so ending it again finds nothing.
                infos[traceName] = null
            }
        }
    }

}
