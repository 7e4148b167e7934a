/*
 * Publishes tab positions to observers as one-shot events, each Int wrapped so only its first
 * get() returns it.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.viewmodel.utils.ValueWrapper

class TutorialSharedViewModel : ViewModel() {

    private val mutableTabPosition = MutableLiveData<ValueWrapper<Int>>()
    val tabPosition: LiveData<ValueWrapper<Int>>
        get() = mutableTabPosition

    fun tabPosition(value: Int) {
        // LiveData.setValue must run on the main thread.
        mutableTabPosition.value = ValueWrapper(value)
    }

}
