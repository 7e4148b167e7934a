package it.rcs.gazzettaflash.utilities

/**
 * String identifiers for structure types; only the bottom tab bar is defined.
 */
object StructureType {
    // <editor-fold defaultstate="collapsed" desc="STRUCTURE">
    const val BOTTOM_TAB_BAR = "bottom_tab_bar"
    // </editor-fold>
}
