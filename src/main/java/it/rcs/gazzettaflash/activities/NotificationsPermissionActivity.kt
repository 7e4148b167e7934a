/*
 * Asks the user for permission to post notifications, then hands navigation to
 * NotificationsPermissionHelper whatever the answer. onCreate creates the helper, which tracks the
 * page display, and wires the grant and deny buttons. Granting starts the system permission
 * request, while denying goes straight to the helper's goToNextView. The helper calls back into
 * goToMain or goToPrivacyConsent, which forward the incoming intent, extras included, to the
 * chosen screen and close this one.
 */
package it.rcs.gazzettaflash.activities

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater

import androidx.core.content.res.ResourcesCompat

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityNotificationsPermissionBinding
import it.rcs.gazzettaflash.helpers.NotificationsPermissionHelper
import it.rcs.gazzettaflash.models.NotificationBundle
import it.rcs.gazzettaflash.utilities.CustomTypefaceSpan
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener

class NotificationsPermissionActivity : BaseViewActivity<ActivityNotificationsPermissionBinding>(),
    NotificationsPermissionHelper.ActionsCallback {

    override val bindingInflater: (LayoutInflater) -> ActivityNotificationsPermissionBinding
        get() = ActivityNotificationsPermissionBinding::inflate

    private lateinit var notificationsPermissionHelper: NotificationsPermissionHelper

    /**
     * getExtras fills these three fields from the launch extras. The same extras travel onward
     * because goToMain and goToPrivacyConsent reuse intent.
     */
    private var url: String? = null
    private var fromNotification: Boolean = false
    private var notificationBundle: NotificationBundle? = null
    private val REQUEST_CODE = 47

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initHelper()
        setupUi()
    }

    override fun getExtras() {
        // True when from_notification is true, or when liveEvent is exactly the string "true". A
        // liveEvent of "TRUE", or a missing extras bundle, leaves it false.
        fromNotification = intent.extras?.getBoolean("from_notification", false) == true ||
                (intent.extras?.getString("liveEvent")) == "true"

        url = intent.extras?.getString("url")
        notificationBundle = intent.extras?.getParcelable("notification_bundle")
    }

    private fun initHelper() {
        notificationsPermissionHelper = NotificationsPermissionHelper(this, this)
        notificationsPermissionHelper.trackPageDisplay()
    }

    private fun setupUi() {
        binding?.let {
            it.btnGrantPermission.setOnCustomClickListener {
                requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_CODE
                )
            }

            it.btnDenyPermission.setOnCustomClickListener {
                notificationsPermissionHelper.goToNextView()
            }

            // Styles the disclaimer's characters at indices 6 to 11 (the end index 12 is
            // exclusive) with a text appearance, bold Roboto, a red background and white text. The
            // string resource must be at least 12 characters long, or setSpan throws.
            with(SpannableString(getString(R.string.notifications_permission_disclaimer))) {
                val typeface = Typeface.create(
                    ResourcesCompat.getFont(
                        this@NotificationsPermissionActivity,
                        R.font.roboto_bold
                    ), Typeface.BOLD
                )
                setSpan(
                    TextAppearanceSpan(
                        this@NotificationsPermissionActivity,
                        R.style.Onboarding_Notifications_TextView_Disclaimer_live
                    ),
                    6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(CustomTypefaceSpan(typeface), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    BackgroundColorSpan(Color.RED),
                    6,
                    12,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(Color.WHITE),
                    6,
                    12,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                it.descriptionText.text = this
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as when the request is interrupted, counts as denied. Only the
        // first entry is checked, since POST_NOTIFICATIONS is the only permission requested, and
        // requestCode is not compared.
        val isPermissionGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        if (isPermissionGranted) {
            notificationsPermissionHelper.trackNotificationsEnabled()
        }
        // Runs on both grant and denial, so the user always moves on; only a grant is tracked.
        notificationsPermissionHelper.goToNextView()
    }

    override fun goToMain() {
        // setClass retargets the same intent, so url, from_notification and notification_bundle
        // reach MainActivity. finish then removes this screen from the back stack.
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun goToPrivacyConsent() {
        intent.setClass(this, PrivacyConsentActivity::class.java)
        startActivity(intent)
        finish()
    }

}
