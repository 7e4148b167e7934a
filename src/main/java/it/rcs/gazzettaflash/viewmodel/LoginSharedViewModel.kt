/*
 * Shares the login state between screens: isLogged(value) sets a ValueWrapper synchronously, so
 * callers must be on the main thread.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.viewmodel.utils.ValueWrapper

class LoginSharedViewModel : ViewModel() {

    private val mutableIsLogged = MutableLiveData<ValueWrapper<Boolean>>()
    val isLogged: LiveData<ValueWrapper<Boolean>>
        get() = mutableIsLogged

    fun isLogged(value: Boolean) {
        mutableIsLogged.value = ValueWrapper(value)
    }
}
