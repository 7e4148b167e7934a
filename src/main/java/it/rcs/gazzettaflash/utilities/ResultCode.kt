/*
 * Holds one integer result code, CANCEL, with the value -1000.
 */
package it.rcs.gazzettaflash.utilities

object ResultCode {
    const val CANCEL = -1000
}
