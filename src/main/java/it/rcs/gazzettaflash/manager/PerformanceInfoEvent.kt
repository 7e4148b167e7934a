/*
 * Identifies the caller of a measurement by its source file and function.
 */
package it.rcs.gazzettaflash.manager

data class PerformanceInfoEvent(var file: String, var function: String)
