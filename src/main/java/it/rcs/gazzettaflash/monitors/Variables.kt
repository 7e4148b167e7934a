/*
 * Holds a process-wide connectivity flag, initially false; every assignment logs the new value.
 */
package it.rcs.gazzettaflash.monitors

import android.util.Log
import kotlin.properties.Delegates

object Variables {

    var isNetworkConnected: Boolean by Delegates.observable(false) { _, _, newValue ->
        Log.i("Network connectivity", "${newValue}")
    }
}
