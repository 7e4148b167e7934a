/*
 * Closed set of restore states: idle, restoring, complete, or failed with a message.
 */
package it.rcs.gazzettaflash.viewmodel

sealed class RestoreStatus {

    object RestoreComplete : RestoreStatus()

    data class RestoreError(val errorMessage: String) : RestoreStatus()

    object Restoring : RestoreStatus()

    object Idle : RestoreStatus()
}
