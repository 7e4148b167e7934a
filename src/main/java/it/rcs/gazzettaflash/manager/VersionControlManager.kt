/*
 * Checks the installed version against a remote minimum supported version and reports the result
 * through a callback. One shared instance comes from get(). initialize stores the callback,
 * resolves the URL, saves the current version code and URL in preferences, then asks
 * CoreModuleManager for the response. That call's success, not-needed and error paths each map to
 * one ActionsCallback method.
 */
package it.rcs.gazzettaflash.manager

import it.rcs.gazzettaflash.coremodule.models.VersionResponse
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.versionCode

class VersionControlManager private constructor() {

    private var callback: ActionsCallback? = null


    fun initialize(callback: ActionsCallback, url: String? = null) {
        this.callback = callback
        var versionUrl = url
        if (versionUrl.isNullOrEmpty()) {
            versionUrl = appServices?.versionControl
        }

        // switch gazzetta__de
        if (versionCode > sharedPreferences.versionCode) {
            if (InAppManager.get().isUserEntitledForPriceType("DE")) {
                TopicsManager.get().topicToggle("gazzetta__de", true)
            }
        }

        sharedPreferences.versionCode = versionCode
        sharedPreferences.setVersionControlUrl(versionUrl)

        versionUrl?.let {
            CoreModuleManager.get().getVersionControl(it, { response ->
                response!!.minimumSupportedVersion!!.takeIf {versionCode < it}?.apply {
                    callback.onVersionControlSuccess(response)
                }?: kotlin.run { callback.onUpdateNotNeeded() }
            }, {
                callback.onUpdateNotNeeded()
            }, {
                callback.onVersionControlError()
            })
        }
    }

    interface ActionsCallback {
        fun onVersionControlError()
        fun onUpdateNotNeeded()
        fun onVersionControlSuccess(versionResponse: VersionResponse)
    }

    companion object {

        @Volatile
        private var INSTANCE: VersionControlManager? = null

        fun get(): VersionControlManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: VersionControlManager().also { INSTANCE = it }
            }
    }
}
