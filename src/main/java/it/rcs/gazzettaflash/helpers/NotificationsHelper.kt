package it.rcs.gazzettaflash.helpers

import androidx.appcompat.app.AppCompatActivity
import com.urbanairship.messagecenter.Inbox
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter

/**
 * Reads and deletes the Message Center messages of the push provider's inbox for
 * NotificationsFragment.
 */
class NotificationsHelper(val activity: AppCompatActivity, val callback: ActionsCallback) {

    private val inbox: Inbox
        get() = MessageCenter.shared().inbox

    /**
     * Refreshes the inbox from the provider, then hands over every message it holds. A failed
     * refresh still delivers the messages already stored on the device.
     */
    fun getNotifications() {
        callback.loading(true)
        inbox.fetchMessages(object : Inbox.FetchMessagesCallback {
            override fun onFinished(success: Boolean) {
                // The provider may answer on a worker thread, while the callback touches views.
                activity.runOnUiThread {
                    callback.onLoad(inbox.messages.toMutableList())
                    callback.loading(false)
                }
            }
        })
    }

    fun deleteNotification(messageId: String) {
        inbox.deleteMessages(setOf(messageId))
    }

    // ---------------------------------------------------------------------------
    // INTERFACES
    // ---------------------------------------------------------------------------

    interface ActionsCallback {
        fun loading(visibility: Boolean)
        fun onLoad(items: MutableList<Message>)
    }
}
