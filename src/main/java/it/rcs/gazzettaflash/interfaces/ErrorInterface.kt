/*
 * Declares one no-result hook for the retry action after an error.
 */
package it.rcs.gazzettaflash.interfaces

interface ErrorInterface {
    fun getOnClickRetry()
}
