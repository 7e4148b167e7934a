package it.rcs.gazzettaflash.utilities

/**
 * The topic value ends with an underscore, so it reads as a prefix for full topic names.
 */
object Topics {
    // <editor-fold defaultstate="collapsed" desc="TOPICS">
    //LIVE EVENTS
    const val TOPIC_LIVE_EVENT: String = "mtc_"
    // </editor-fold>
}
