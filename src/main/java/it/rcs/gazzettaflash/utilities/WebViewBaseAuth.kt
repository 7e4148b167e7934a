/*
 * Holds a fixed username and password pair as compile-time constants.
 */
package it.rcs.gazzettaflash.utilities

object WebViewBaseAuth{
 const val USERNAME = "testing"
 const val PASSWORD = "YOUR_PASSWORD"
}
