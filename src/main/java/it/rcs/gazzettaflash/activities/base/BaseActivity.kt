package it.rcs.gazzettaflash.activities.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.activities.ConsentlessWallActivity
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.SigninActivity
import it.rcs.gazzettaflash.activities.SplashScreenActivity
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager

open class BaseActivity: AppCompatActivity(){
    /**
     * Registering as a property initialiser keeps this before the activity reaches STARTED, which
     * the Activity Result API requires. The result is ignored.
     */
    open var consentlessLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // This block is executed when you return from ConsentlessWallActivity
        // But we don't care
    }

    /**
     * Calls the platform default back handling directly, bypassing the override below. Subclasses
     * override this to change what back does.
     */
    open fun getOnBack() { super.onBackPressed() }

    open fun getExtras(){
        // OVERRIDDEN FUNCTION FOR GETTING EXTRAS ON DIRECT ACTIVITY START
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Base logic
        super.onCreate(savedInstanceState)
        // Runs before subclasses finish their onCreate, and before BaseViewActivity inflates its
        // binding, so overrides must not touch the binding.
        getExtras()

        // The observer is tied to this activity's lifecycle, so it fires only while the activity
        // is at least started and is removed on destroy.
        App.shouldShowConsentlessLD.observe(this) { shouldShow ->
            //////////////////////////////////////////////////////////////////////////
            // Show the consentless wall when requested, unless this screen is excluded
            if (shouldShow && !this.shouldAvoidConsentless()) {
                consentlessLauncher.launch(Intent(this, ConsentlessWallActivity::class.java))
            }
            //////////////////////////////////////////////////////////////////////////

        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        /////////////////////////////
        // ANALYTICS
        AnalyticsManager.get().trackActivityOnResume(this@BaseActivity.application)
        AnalyticsManager.get().registerBlueshiftScreen(this@BaseActivity)
    }

    override fun onPause() {
        // Teardown happens before super.onPause, the reverse of onResume, which registers after
        // super.onResume.
        AnalyticsManager.get().unregisterBlueshiftScreen(this)
        AnalyticsManager.get().trackActivityOnPause()
        super.onPause()
    }

    /**
     * This is the function for the logic of which screen should be shown consentless and which should not
     */
    private fun shouldAvoidConsentless(): Boolean {

        // Avoid for splash, the consentless wall, login and signin
        return (
                (this is SplashScreenActivity)
                || (this is ConsentlessWallActivity)
                || (this is LoginActivity)
                || (this is SigninActivity)
         )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
       // Back always routes through getOnBack, so an override of getOnBack must not call
       // onBackPressed or it recurses.
       getOnBack()
    }
}
