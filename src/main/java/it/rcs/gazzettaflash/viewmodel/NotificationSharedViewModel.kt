/*
 * Passes deep-link URLs to observers, wrapping each in a ValueWrapper. postValue lets
 * handleDeepLink be called from any thread.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.viewmodel.utils.ValueWrapper

class NotificationSharedViewModel: ViewModel() {
    private val mutableHandleDeepLink = MutableLiveData<ValueWrapper<String>>()
    val handleDeepLink: LiveData<ValueWrapper<String>> get() = mutableHandleDeepLink

    fun handleDeepLink(url: String) {
        mutableHandleDeepLink.postValue(ValueWrapper(url))
    }
}
