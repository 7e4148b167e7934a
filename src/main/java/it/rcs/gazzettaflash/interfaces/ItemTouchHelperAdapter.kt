/*
 * Receives the adapter position of an item dismissed through touch handling.
 */
package it.rcs.gazzettaflash.interfaces

interface ItemTouchHelperAdapter {
    fun onItemDismiss(position: Int)
}
