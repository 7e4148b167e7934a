/*
 * Reports a topic toggle together with the position of its parent item.
 */
package it.rcs.gazzettaflash.interfaces

interface TopicItemToggleListener {
    fun onTopicToggled(parentPosition: Int)
}
