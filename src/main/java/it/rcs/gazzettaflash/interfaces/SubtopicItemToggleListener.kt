/*
 * Tells the listener that a subtopic toggle changed, without passing any details.
 */
package it.rcs.gazzettaflash.interfaces

interface SubtopicItemToggleListener {
    fun onSubtopicToggled()
}
