package it.rcs.gazzettaflash.viewmodel

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.savedstate.SavedStateRegistryOwner
import it.rcs.gazzettaflash.viewmodel.utils.savedStateFactory

import it.rcs.gazzettaflash.coremodule.models.NewsstandSupplementsResponse
import it.rcs.gazzettaflash.coremodule.models.NewsstandTodayResponse
import it.rcs.gazzettaflash.coremodule.models.TokensMapResponse
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.utilities.appServices

/**
 * The "today" tab of the newsstand: the promoted issue of the main edition and today's extra
 * editions, titled through the tokens map. The page loads as soon as the view model is created.
 */
class NSTodayViewModel(
    private val mainEditionToken: String,
    private val previewEditionToken: String?
) : NewsstandBaseViewModel() {

    private val _uiState = MutableLiveData<TodayUiState>()
    val uiState: LiveData<TodayUiState> = _uiState

    private var tokenMap: List<TokensMapResponse.TokenMap>? = null

    /**
     * The supplement of today's page, opened directly when a package of type "supplement" is
     * tapped. Null until the page has loaded or when today has no supplement.
     */
    var supplements: NewsstandSupplementsResponse.Supplements? = null
        private set

    init {
        initPage()
    }

    /**
     * Loads the tokens map first, so that every title is known when the page is shown, then
     * today's packages. The tokens map is optional; a missing today page shows the error state,
     * whose retry calls this again.
     */
    fun initPage() {
        val tokensMapUrl = appServices?.tokensMap
        if (tokensMapUrl == null) {
            getToday()
            return
        }
        CoreModuleManager.get().getTokensMap(tokensMapUrl) { response ->
            // A failed map keeps the titles of an earlier load.
            response?.map?.let { tokenMap = it }
            getToday()
        }
    }

    /**
     * The title of an edition token: the edition name for the main edition, otherwise the extra
     * name, falling back to the edition name. Null for a token the map does not know.
     */
    fun getTitle(token: String, isMasterEditionSelected: Boolean = false): String? {
        val item = tokenMap?.firstOrNull { it.token == token } ?: return null
        return if (isMasterEditionSelected) item.editionName else item.extraName ?: item.editionName
    }

    private fun getToday() {
        val todayUrl = appServices?.nsToday ?: run {
            _uiState.value = TodayUiState(tokenMap, null, null, error = true)
            return
        }
        CoreModuleManager.get().getNewsstandToday(todayUrl, mainEditionToken, previewEditionToken) { response ->
            _uiState.value = response?.let { toUiState(it) } ?: TodayUiState(tokenMap, null, null, error = true)
        }
    }

    private fun toUiState(today: NewsstandTodayResponse): TodayUiState {
        supplements = today.promoSpot?.supplement ?: today.extraEditions?.supplement
        return TodayUiState(
            tokenMap = tokenMap,
            promo = today.promoSpot?.contentPackage,
            extras = today.extraEditions?.contentPackages
        )
    }

    companion object {

        fun provideFactory(
            mainEditionToken: String,
            previewEditionToken: String?,
            owner: SavedStateRegistryOwner,
            defaultArgs: Bundle? = null
        ): AbstractSavedStateViewModelFactory = savedStateFactory(owner, defaultArgs) { NSTodayViewModel(mainEditionToken, previewEditionToken) }
    }
}
