/*
 * Serializable toolbar settings with defaults: share off, font size on, white_50 icon color.
 */
package it.rcs.gazzettaflash.models

import it.rcs.gazzettaflash.R

class ToolbarIconsStatic(
    val share: Boolean? = false,
    val fontSize: Boolean? = true,
    val iconColor: Int? = R.color.white_50
) : java.io.Serializable
