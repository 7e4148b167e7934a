/*
 * Lets the user edit two override values kept in sharedPreferences, feOverrideValue and
 * serviceOverrideValue. Each field is filled from its stored value on start and written back only
 * when it loses focus. finish clears focus first, so the last edit is saved before the screen
 * closes.
 */
package it.rcs.gazzettaflash.activities

import android.os.Bundle
import android.view.LayoutInflater
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityOverrideSettingsBinding
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener

class OverrideSettingsActivity : BaseViewActivity<ActivityOverrideSettingsBinding>() {

    private var title: String? = null

    override val bindingInflater: (LayoutInflater) -> ActivityOverrideSettingsBinding =
        ActivityOverrideSettingsBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUi()
    }

    override fun getExtras() {
        // Takes the "title" extra when present, else the override_settings string, uppercasing
        // both.
        title = intent.extras?.getString("title")?.uppercase()
            ?: getString(R.string.override_settings).uppercase()
    }

    private fun setupUi() {
        binding?.apply {

            // A null stored value shows as an empty field.
            feOverrideValue.setText(sharedPreferences.feOverrideValue ?: "")
            serviceOverrideValue.setText(sharedPreferences.serviceOverrideValue ?: "")

            // Saves when the field loses focus, not on each keystroke; an emptied field stores ""
            // rather than null.
            feOverrideValue.setOnFocusChangeListener { _, i ->
                if (!i) {
                    sharedPreferences.feOverrideValue = feOverrideValue.text.toString()
                }
            }

            serviceOverrideValue.setOnFocusChangeListener { _, i ->
                if (!i) {
                    sharedPreferences.serviceOverrideValue = serviceOverrideValue.text.toString()
                }

            }

            backButton.setOnCustomClickListener {
                finish()
            }
        }
    }

    override fun finish() {
        binding?.apply {
            // Clearing focus fires the listeners above, so a value still being edited is stored
            // before closing.
            feOverrideValue.clearFocus()
            serviceOverrideValue.clearFocus()
        }
        super.finish()
    }
}
