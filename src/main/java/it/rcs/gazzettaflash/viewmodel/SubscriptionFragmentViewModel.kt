package it.rcs.gazzettaflash.viewmodel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import it.rcs.gazzettaflash.coremodule.models.InAppCatalog
import it.rcs.gazzettaflash.coremodule.models.Subscription
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.utilities.safeResume

import kotlin.coroutines.resume

import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class SubscriptionFragmentViewModel(
    val fromArticle: Boolean? = false,
    subscription: Subscription
) : ViewModel() {
    companion object {
        const val TAG = "SubscriptionViewModel"
    }

    enum class LoadingStatus {
        LOADING,

        COMPLETED
    }

    private val _subscription: MutableLiveData<Subscription> = MutableLiveData(subscription)
    val subscription: LiveData<Subscription> = _subscription

    private val _loadingStatus: MutableLiveData<LoadingStatus> =
        MutableLiveData(LoadingStatus.LOADING)
    /**
     * Starts as LOADING, set in the constructor.
     */
    var loadingStatus: LiveData<LoadingStatus> = _loadingStatus

    /**
     * Status stays LOADING until the enrichment coroutine resumes, then becomes COMPLETED.
     */
    init {
        viewModelScope.launch {
            //Recupero i prodotti di ciascun catalogo della sottoscrizione
            enrichSubscriptionWithCatalog()
            // Reached after every catalog gets products, or as soon as any catalog
            // returns an empty list or an error, or at once when there are no catalogs.
            changeLoadingStatus(LoadingStatus.COMPLETED)
        }
    }

    /**
     * Ottiene l'indice del catalogo corrente all'interno della lista dei cataloghi disponibili nella sottoscrizione.
     *
     * Questo metodo restituisce l'indice del catalogo specificato all'interno della lista dei cataloghi della sottoscrizione.
     * Se l'indice non può essere determinato (ad esempio, se il catalogo non è presente nella lista),
     * viene restituito -1 come valore di default.
     *
     * @param catalog Il catalogo di cui si desidera conoscere l'indice.
     * @return L'indice del catalogo specificato all'interno della lista dei cataloghi della sottoscrizione, o -1 se non trovato.
     */
    fun onCatalogChange(catalog: InAppCatalog?): Int {
        // indexOf uses equals and returns the first matching position.
        return _subscription.value?.catalogs?.indexOf(catalog) ?: -1
    }

    /**
     * Restituisce l'intestazione "no-advertisement" associata alla sottoscrizione corrente.
     *
     * Questo metodo getter recupera l'intestazione "no-advertisement" associata alla
     * sottoscrizione corrente, se presente. Se l'intestazione non è disponibile o è nulla,
     * viene restituita una stringa vuota come valore di default.
     *
     * @return L'intestazione "no-advertisement" della sottoscrizione corrente, o una stringa vuota se non disponibile.
     */
    fun getNoAdvHeader(): String {
        return subscription.value?.noAdvHeader ?: ""
    }

    private fun changeLoadingStatus(status: LoadingStatus) {
        _loadingStatus.value = status
    }

    /**
     * The resumed value is discarded by init; the result is the in-place products on each catalog.
     */
    private suspend fun enrichSubscriptionWithCatalog() = suspendCancellableCoroutine { cont ->
        var remaining = subscription.value?.catalogs?.size ?: 0
        if (remaining == 0)
            cont.safeResume(null)
        subscription.value?.catalogs?.forEachIndexed { index, catalog ->
            InAppManager.get().getCatalog(catalog.catalogType!!, catalog.appId?.id, {
                if (it.isNotEmpty()) {
                    // Mutates the catalog in place without setting _subscription.value, so
                    // subscription observers are not notified here; loadingStatus is the signal.
                    _subscription.value?.catalogs?.get(index)?.products = it
                    // Resumes once every catalog has answered with products, in any order.
                    if (--remaining == 0)
                        cont.safeResume(_subscription.value)
                } else {
                    // An empty product list ends the wait early with null, leaving later catalogs
                    // possibly unenriched.
                    cont.safeResume(
                        null
                    )
                }
            }, {
                //TODO: manage the catalog error case
                Log.e(TAG, "Error in enrichSubscriptionWithCatalog: $it")
                cont.safeResume(null)
            })
        }
    }
}
