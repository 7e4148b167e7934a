/*
 * Carries an optional ElementsItem and an optional list of path strings.
 */
package it.rcs.gazzettaflash.models

import it.rcs.gazzettaflash.coremodule.models.ElementsItem

class MenuShared(
    val elementsItem: ElementsItem?,
    val paths: List<String>?)
