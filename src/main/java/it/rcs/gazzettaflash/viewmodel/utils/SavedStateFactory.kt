package it.rcs.gazzettaflash.viewmodel.utils

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/** The factory the newsstand view models' provideFactory hands out: [create] builds the model with its arguments. */
fun savedStateFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
    create: () -> ViewModel
): AbstractSavedStateViewModelFactory =
    object : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = create() as T
    }
