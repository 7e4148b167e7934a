/*
 * Holds a parent and a child ElementsItem, either of which may be null.
 */
package it.rcs.gazzettaflash.models

import it.rcs.gazzettaflash.coremodule.models.ElementsItem

class Element(
    val parent: ElementsItem?,
    val child: ElementsItem?
)
