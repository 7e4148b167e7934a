/*
 * Groups the two ad type strings under Type for compile-time use.
 */
package it.rcs.gazzettaflash.utilities

object AdManagerConstants {
    object Type {
        const val INTERSTITIAL = "interstitial"
        const val INTROPAGE = "intropage"
    }
}
