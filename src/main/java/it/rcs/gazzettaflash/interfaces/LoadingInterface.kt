/*
 * Lets a component turn a loading indicator on and off through two separate calls.
 */
package it.rcs.gazzettaflash.interfaces

interface LoadingInterface {
    fun enableLoading()
    fun disableLoading()
}
