/*
 * Holds one string constant, USER_TYPE, with the value "F".
 */
package it.rcs.gazzettaflash.utilities

object Signin {
    const val USER_TYPE: String = "F"
}
