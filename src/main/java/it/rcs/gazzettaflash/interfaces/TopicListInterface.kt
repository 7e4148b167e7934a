/*
 * Asks the implementer to refresh its view after the topic list changes.
 */
package it.rcs.gazzettaflash.interfaces

interface TopicListInterface {
    fun onUpdateView()
}
