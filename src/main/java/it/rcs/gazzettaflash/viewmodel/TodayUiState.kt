/*
 * UI state holding a nullable token map, promo package and extra packages, plus an error flag that
 * defaults to false.
 */
package it.rcs.gazzettaflash.viewmodel

import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse
import it.rcs.gazzettaflash.coremodule.models.TokensMapResponse

data class TodayUiState(
        val tokenMap: List<TokensMapResponse.TokenMap>?,
        val promo: NewsstandPackagesResponse.ContentPackages?,
        val extras: List<NewsstandPackagesResponse.ContentPackages>?,
        val error: Boolean = false
)
