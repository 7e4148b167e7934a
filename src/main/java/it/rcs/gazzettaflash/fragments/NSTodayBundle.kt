/*
 * Carries today's main edition token and optional preview token as a Serializable value.
 */
package it.rcs.gazzettaflash.fragments

data class NSTodayBundle(
    val mainEditionToken: String,
    val previewEditionToken: String?
) : java.io.Serializable
