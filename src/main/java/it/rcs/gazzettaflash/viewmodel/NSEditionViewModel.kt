package it.rcs.gazzettaflash.viewmodel

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.savedstate.SavedStateRegistryOwner
import it.rcs.gazzettaflash.viewmodel.utils.savedStateFactory

/**
 * One edition of the newsstand: the content packages of a single region token, plus the preview
 * token when the structure gives one.
 */
class NSEditionViewModel(
    private val token: String?,
    private val previewToken: String?
) : NewsstandBaseViewModel() {

    /**
     * Reloads the packages of this edition; nothing happens while the token is missing.
     */
    fun getPackage() {
        getPackage(token, previewToken)
    }

    companion object {

        fun provideFactory(
            token: String?,
            previewToken: String?,
            owner: SavedStateRegistryOwner,
            defaultArgs: Bundle? = null
        ): AbstractSavedStateViewModelFactory = savedStateFactory(owner, defaultArgs) { NSEditionViewModel(token, previewToken) }
    }
}
