/*
 * Holds the wizard's chosen start page and, on save(), writes its enum name into preferences as
 * firstPage.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.sharedPreferences

class WizardViewModel : ViewModel() {

    companion object {
        enum class WizardSelection {
            HOME, NEWSSTAND
        }
    }

    private var selected: WizardSelection? = null

    fun select(s: WizardSelection) {
        selected = s
    }

    fun save() {
        // With no prior select(), toString() on null stores the text "null".
        sharedPreferences.firstPage = selected.toString()
    }

}
