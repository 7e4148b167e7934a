package it.rcs.gazzettaflash.viewmodel

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.savedstate.SavedStateRegistryOwner
import it.rcs.gazzettaflash.viewmodel.utils.savedStateFactory

import it.rcs.gazzettaflash.coremodule.models.NewsstandStructureResponse
import it.rcs.gazzettaflash.sharedPreferences

/**
 * A newsstand tab with several regional editions. The edition picked last is remembered across
 * launches; a remembered token that this tab no longer offers falls back to its first edition.
 */
class NSMultiEditionViewModel(
    private val tokens: List<NewsstandStructureResponse.NewsstandToken?>?
) : NewsstandBaseViewModel() {

    private val _currentToken = MutableLiveData<String?>(getStartToken())
    val currentToken: LiveData<String?> = _currentToken

    /**
     * The same token again changes nothing, so the edition spinner, which selects again whenever
     * its adapter is rebuilt, does not loop through the observers.
     */
    fun setCurrentToken(token: String?) {
        if (_currentToken.value == token) return
        _currentToken.value = token
        sharedPreferences.setNsMultiEditionCurrentToken(token)
    }

    private fun getStartToken(): String? {
        val offered = tokens?.mapNotNull { it?.token }.orEmpty()
        val saved = sharedPreferences.getNsMultiEditionCurrentToken()
        return if (saved != null && offered.contains(saved)) saved else offered.firstOrNull()
    }

    companion object {

        fun provideFactory(
            tokens: List<NewsstandStructureResponse.NewsstandToken?>?,
            owner: SavedStateRegistryOwner,
            defaultArgs: Bundle? = null
        ): AbstractSavedStateViewModelFactory = savedStateFactory(owner, defaultArgs) { NSMultiEditionViewModel(tokens) }
    }
}
