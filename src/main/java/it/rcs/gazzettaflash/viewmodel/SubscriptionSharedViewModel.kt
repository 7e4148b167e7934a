/*
 * Carries two independent signals, login and needRefresh, as read-only LiveData backed by private
 * MutableLiveData; each setter wraps its Boolean in a new ValueWrapper.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.viewmodel.utils.ValueWrapper

class SubscriptionSharedViewModel : ViewModel() {

    private val mutableLogin = MutableLiveData<ValueWrapper<Boolean>>()
    private val mutableNeedRefresh = MutableLiveData<ValueWrapper<Boolean>>()

    val login: LiveData<ValueWrapper<Boolean>>
        get() = mutableLogin

    val needRefresh: LiveData<ValueWrapper<Boolean>>
        get() = mutableNeedRefresh

    fun login(value: Boolean) {
        // setValue must run on the main thread.
        mutableLogin.value = ValueWrapper(value)
    }
    fun needRefresh(value: Boolean) {
        mutableNeedRefresh.value = ValueWrapper(value)
    }


}
