/*
 * Publishes a next-step signal: nextStep(value) wraps each Boolean in a new ValueWrapper and sets
 * it, and observers read the read-only nextStep LiveData.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.viewmodel.utils.ValueWrapper

class SigninSharedViewModel : ViewModel() {

    private val mutableNextStep = MutableLiveData<ValueWrapper<Boolean>>()

    val nextStep: LiveData<ValueWrapper<Boolean>>
        get() = mutableNextStep

    fun nextStep(value: Boolean) {
        mutableNextStep.value = ValueWrapper(value)
    }


}
