/*
 * Hosts NotificationsSettingFragment inside fragment_container and finishes with RESULT_OK when
 * the user goes back.
 */
package it.rcs.gazzettaflash.activities

import android.os.Bundle
import android.view.LayoutInflater

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityNotificationSettingsBinding
import it.rcs.gazzettaflash.fragments.NotificationsSettingFragment
import it.rcs.gazzettaflash.utilities.setResultAndFinish

class NotificationsSettingsActivity:BaseViewActivity<ActivityNotificationSettingsBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityNotificationSettingsBinding
        get() = ActivityNotificationSettingsBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragment. Adding it only on
        // a fresh start keeps a second copy from stacking in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, NotificationsSettingFragment.newInstance(false))
                .commit()
        }
    }

    /**
     * Back always reports RESULT_OK, whatever changed in the fragment.
     */
    override fun getOnBack() {
        setResultAndFinish(RESULT_OK)
    }
}
