/*
 * Starts the application-initialization performance trace when constructed. validateSessionId runs
 * the session check and then refreshes subscriptions. When InAppManager reports success, the
 * helper fetches user preferences and broadcasts either a subscription or a content update to one
 * named package. It also runs the extended check, which publishes whether the consentless option
 * should be shown.
 */
package it.rcs.gazzettaflash.helpers

import android.content.Context
import android.content.Intent

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.LoginManager
import it.rcs.gazzettaflash.manager.PerformanceManager
import it.rcs.gazzettaflash.manager.Runa4ExtManager
import it.rcs.gazzettaflash.utilities.checkSessionId
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.gazzettaflash.utilities.runaSessionId

class AppHelper (val context: Context) {

    init {
        PerformanceManager.traceStart(
            "initialization",
            null,
            null,
            "GazzettaApplication",
            "onApplicationCreate",
            false
        )
    }

    fun validateSessionId() {
        // The subscription check is passed as the callback, so it runs only when checkSessionId
        // invokes it.
        checkSessionId(context, LoginManager()) {
            checkSubscriptions(context)
        }
    }

    private fun checkSubscriptions(context: Context) {
        InAppManager.get().checkSubscriptions(
            context,
            null,
            { isNewData ->
                Runa4ExtManager.get().getUserPreferences(runaId,runaSessionId,{
                    // The same broadcast goes out whether preferences load or fail, so receivers
                    // update either way.
                    sendUpdateBroadcast(isNewData)
                },{
                    sendUpdateBroadcast(isNewData)
                } )

                InAppManager.get().checkSubscriptionsExtended(
                    {
                        // postValue can be called from a background thread, and observers receive
                        // the value on the main thread.
                        App.shouldShowConsentlessLD.postValue(InAppManager.get().shouldShowConsentless())
                    },
                    {}
                )
            }, {}
        )
    }

    private fun sendUpdateBroadcast(isNewData: Boolean) {
        // setPackage limits delivery of the broadcast to that one application package.
        if (isNewData) {
            context.sendBroadcast(
                Intent("update_subscription").setPackage("it.rcs.gazzettadigitaledition")
            )
        } else {
            context.sendBroadcast(
                Intent("update_content").setPackage("it.rcs.gazzettadigitaledition")
            )
        }
    }
}
