/*
 * Declares a single callback that opens login from comments navigation.
 */
package it.rcs.gazzettaflash.interfaces

interface NavigationCommentsInterface {
    fun onOpenLogin()
}
