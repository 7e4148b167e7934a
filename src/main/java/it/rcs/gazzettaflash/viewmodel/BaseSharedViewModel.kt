/*
 * Carries requests to open settings between screens: openSettings(item) posts the list wrapped in
 * a ValueWrapper, and observers of the read-only openSettings LiveData receive it on the main
 * thread.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.viewmodel.utils.ValueWrapper

class BaseSharedViewModel : ViewModel() {

    private val mutableOpenSettings = MutableLiveData<ValueWrapper<ArrayList<ElementsItem>>>()
    val openSettings: LiveData<ValueWrapper<ArrayList<ElementsItem>>>
        get() = mutableOpenSettings

    fun openSettings(item: ArrayList<ElementsItem>) {
        mutableOpenSettings.postValue(ValueWrapper(item))
    }
}
