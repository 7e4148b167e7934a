/*
 * Looks up a structure entry by id through SearchStructureManager. When an entry is found, its
 * title and url go to the callback to be opened. A missing entry does nothing.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import it.rcs.gazzettaflash.manager.SearchStructureManager

class WebviewHelper(
    val activity: Activity,
    val callback: ActionsCallback
) {
    private val context: Context = activity.applicationContext

    fun searchInStructure(id: String) {
        SearchStructureManager.get().search(context, id)?.let {
            callback.onOpenPrivacy(it.title, it.url)
        }
    }

    interface ActionsCallback {
        fun onOpenPrivacy(title: String?, url: String?)
    }
}
