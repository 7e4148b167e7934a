/*
 * Declares one no-argument, no-result hook named for Adobe Analytics.
 */
package it.rcs.gazzettaflash.interfaces

interface AnalyticsInterface {
    fun getAdobeAnalytics()
}
