/*
 * Routes an incoming link to one of the callback actions, depending on whether master and
 * structure data are already loaded. The link can come from a notification Intent, a deep-link
 * Intent URI or a plain string. A shared singleton stores the callback given to initialize, and
 * the handle overloads feed each source into checkStructure. checkStructure either asks the host
 * to restart from the splash screen with the URL or to look the URL up in the structure.
 * initialize must run before any routing, because callback is lateinit.
 */
package it.rcs.gazzettaflash.manager

import android.content.Intent
import it.rcs.gazzettaflash.coremodule.models.MasterResponse
import it.rcs.gazzettaflash.coremodule.models.StructureResponse
import it.rcs.gazzettaflash.models.ToolbarIconsStatic

class DeepLinkManager {

    private lateinit var callback : ActionsCallback

    private var fromNotification: Boolean? = false

    companion object {
        @Volatile
        private var INSTANCE: DeepLinkManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second null check inside synchronized stops two threads from each creating one.
         */
        fun get(): DeepLinkManager {
            return INSTANCE ?: synchronized(this) {
                if (INSTANCE == null) {
                    INSTANCE = DeepLinkManager()
                }
                INSTANCE!!
            }
        }
    }

    /**
     * Of these callbacks, the shown routing calls only onFromNotification,
     * onDeepLinkRestartFromSplash and onDeepLinkSearchElementInStructure.
     */
    interface ActionsCallback {
        fun onDeepLinkOpenDetail(toolbarIconsStatic: ToolbarIconsStatic, notificationUrl: String)
        fun onDeepLinkOpenBrowser(notificationUrl: String)
        fun onDeepLinkRestartFromSplash(url : String?)
        fun onDeepLinkSearchElementInStructure(url: String? = null)
        fun onFromNotification(fromNotification: Boolean = false)
    }

    fun initialize(intent: Intent?, masterResponse: MasterResponse?, structureResponse: StructureResponse?, callback: ActionsCallback) {
        this.callback = callback
        handle(intent, masterResponse, structureResponse)
    }

    /**
     * Unlike the Intent overload, this path never calls onFromNotification and leaves
     * fromNotification unchanged.
     */
    fun initialize(url: String?, masterResponse: MasterResponse?, structureResponse: StructureResponse?, callback: ActionsCallback) {
        this.callback = callback
        handle(url, masterResponse, structureResponse)
    }

    private fun checkStructure(url: String? = null, masterResponse: MasterResponse? = null, structureResponse: StructureResponse? = null) {
        // With either response null, for example a cold start before the structure is fetched, the
        // URL goes back to the splash flow instead of being searched in the structure.
        if (masterResponse == null || structureResponse == null) {
            callback.onDeepLinkRestartFromSplash(url)
        } else {
            setDeepLink(url)
        }
    }

    private fun handle(intent: Intent?, masterResponse: MasterResponse?, structureResponse: StructureResponse?) {

        // Gestione notifica
        fromNotification = intent?.extras?.getBoolean("from_notification", false) ?: false
        // A missing Intent or missing extras gives false, so the callback always gets a definite
        // value before any routing.
        callback.onFromNotification(fromNotification == true)
        if (fromNotification == true) {
            val url = intent?.extras?.getString("url")
            // A notification without a url extra is reported through onFromNotification but routes
            // nothing.
            url?.let {
                checkStructure(url, masterResponse, structureResponse)
            }
            // Removing the extra, like clearing data below, means handling the same Intent again
            // finds nothing and does not open the link twice.
            intent?.removeExtra("url")
        } else {
            // Gestione DeepLink
            val uri = intent?.data
            uri?.let {
                val url = uri.toString()
                handleDeepLink(url, masterResponse, structureResponse)
            }
            intent?.data = null
        }
    }

    private fun handle(url: String?, masterResponse: MasterResponse?, structureResponse: StructureResponse?) {
        url?.let {
           handleDeepLink(url, masterResponse, structureResponse)
        }
    }

    private fun setDeepLink(url: String? = null) {
        url?.let {
            callback.onDeepLinkSearchElementInStructure(url)
        }
    }

    private fun handleDeepLink(url: String, masterResponse: MasterResponse?, structureResponse: StructureResponse?) {
        checkStructure( url, masterResponse, structureResponse)
    }

}
