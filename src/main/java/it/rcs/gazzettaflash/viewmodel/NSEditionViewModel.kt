package it.rcs.gazzettaflash.viewmodel

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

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
        ): AbstractSavedStateViewModelFactory =
            object : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle
                ): T {
                    return NSEditionViewModel(token, previewToken) as T
                }
            }
    }
}
