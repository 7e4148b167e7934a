/*
 * Loads the notification inbox for its screen, and tracks the section view as soon as the helper
 * is created. getNotifications builds the inbox request from the configured inbox URL plus the
 * user's stored topics. The callback then sees loading(true), followed by either onLoad or
 * onError, and finally loading(false).
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import it.rcs.gazzettaflash.coremodule.models.InboxMessage
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.appServices

class NotificationsInboxHelper(val activity: Activity, val callback: ActionsCallback) {

    private var context: Context = activity.applicationContext

    init {
        AnalyticsManager.get().trackEventSection("ultime notifiche")
    }

    fun getNotifications(){
        callback.loading(true)

        // With no inbox URL configured, the error path runs and no request is made.
        if (appServices?.inbox == null) {
            onErrorResult()
            return
        }
        appServices?.inbox?.let { inbox ->
            val webservice = inbox + "&sections=" + (sharedPreferences.topics?.joinToString(",") { it.identifier } ?: "")
            CoreModuleManager.get().getInbox(webservice, {
                onInboxResult(it)
            }, {
                onErrorResult()
            })
        }
    }

    private fun onInboxResult(result: List<InboxMessage?>?) {
        val listInbox: MutableList<InboxMessage?> = ArrayList()

        result?.run {
            // Null entries are dropped, and a null result yields an empty list, so onLoad always
            // receives a non-null list.
            listInbox.addAll(this.filterNotNull())
        }

        callback.onLoad(listInbox)

        // The loader is hidden only after the list has been delivered.
        callback.loading(false)
    }

    private fun onErrorResult(){
        callback.onError()
        callback.loading(false)
    }

    // ---------------------------------------------------------------------------
    // INTERFACES
    // ---------------------------------------------------------------------------

    interface ActionsCallback {
        fun onLoad(items: List<InboxMessage?>)
        fun onError()
        fun loading(visibility: Boolean)
    }
}
