/*
 * Relays menu actions between screens through two LiveData channels, each value wrapped in a
 * ValueWrapper: a search request and the selected menu entry.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.models.MenuShared
import it.rcs.gazzettaflash.viewmodel.utils.ValueWrapper

class MenuSharedViewModel : ViewModel() {

    private val mutableOpenSearch = MutableLiveData<ValueWrapper<ElementsItem?>>()
    val openSearch: LiveData<ValueWrapper<ElementsItem?>>
        get() = mutableOpenSearch
    /**
     * A null item is wrapped and posted like any other value.
     */
    fun openSearch(item: ElementsItem?) {
        mutableOpenSearch.postValue(ValueWrapper(item))
    }

    private val mutableSelectedItem = MutableLiveData<ValueWrapper<MenuShared>>()
    val selectedItem: LiveData<ValueWrapper<MenuShared>>
        get() = mutableSelectedItem
    fun selectItem(item: MenuShared) {
        // Uses setValue rather than postValue, so the selection is delivered at once but only from
        // the main thread.
        mutableSelectedItem.value = ValueWrapper(item)
    }
}
