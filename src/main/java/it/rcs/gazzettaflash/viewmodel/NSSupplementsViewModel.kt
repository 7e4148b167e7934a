package it.rcs.gazzettaflash.viewmodel

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.savedstate.SavedStateRegistryOwner
import it.rcs.gazzettaflash.viewmodel.utils.savedStateFactory

import it.rcs.gazzettaflash.coremodule.models.NewsstandSupplementsResponse
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.utilities.appServices

/**
 * The supplements tab of the newsstand: the supplements published for one region token.
 */
class NSSupplementsViewModel(private val token: String?) : NewsstandBaseViewModel() {

    private val _supplements = MutableLiveData<List<NewsstandSupplementsResponse.Supplements?>?>()

    /**
     * The getter is renamed on the JVM, where its default name would clash with getSupplements().
     */
    val supplements: LiveData<List<NewsstandSupplementsResponse.Supplements?>?>
        @JvmName("getSupplementsLiveData") get() = _supplements

    /**
     * Nothing is requested while the token or the ns_supplements service is missing. A failed
     * request posts null, which the fragment ignores, so the last list stays on screen.
     */
    fun getSupplements() {
        appServices?.nsSupplements?.let { url ->
            token?.let {
                // The reader is configured for this region before any supplement is opened.
                setRegionToken(it)
                CoreModuleManager.get().getNewsstandSupplements(url, it) { response ->
                    _supplements.value = response?.supplements
                }
            }
        }
    }

    companion object {

        fun provideFactory(
            token: String?,
            owner: SavedStateRegistryOwner,
            defaultArgs: Bundle? = null
        ): AbstractSavedStateViewModelFactory = savedStateFactory(owner, defaultArgs) { NSSupplementsViewModel(token) }
    }
}
