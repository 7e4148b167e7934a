/*
 * Fetches the newsstand tab structure and exposes its elements as LiveData. loaded becomes true on
 * any response, even a null one. Nothing is fetched when nsNewsstand is null.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.coremodule.models.NewsstandStructureResponse
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.utilities.appServices

class NewsstandViewModel : ViewModel() {
    var loaded: Boolean = false
    private val _tabs = MutableLiveData<List<NewsstandStructureResponse.NewsstandTab?>>()
    var tabs: LiveData<List<NewsstandStructureResponse.NewsstandTab?>> = _tabs

    fun getTabStructure() {
        appServices?.nsNewsstand?.let {
            CoreModuleManager.get().getNewsstandStructure(it) {
                loaded = true
                _tabs.value = it?.elements
            }
        }
    }
}
