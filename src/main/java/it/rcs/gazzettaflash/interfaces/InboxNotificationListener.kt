/*
 * Receives click and delete events for a single inbox message item.
 */
package it.rcs.gazzettaflash.interfaces

import it.rcs.gazzettaflash.coremodule.models.InboxMessage

interface InboxNotificationListener {
    fun onClickNotification(item: InboxMessage)
    fun onDeleteNotification(item: InboxMessage)
}
