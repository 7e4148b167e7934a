/*
 * Walks through registration, password recovery and the activation link on the real screens under
 * Robolectric, checking each screen's text and the users, tokens and mails that the stub login
 * service stores. follow chains the screens: it takes the Intent that the previous activity
 * started, asserts its target class and builds the next activity from that same Intent, so each
 * step runs on exactly what the app produced. loginScreen runs walkToMain first so the app has its
 * configuration, and idle lets pending work settle between actions.
 */
package it.rcs.gazzettaflash.account

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.EmailSentActivity
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.PasswordRecoveryActivity
import it.rcs.gazzettaflash.activities.SigninActivity
import it.rcs.gazzettaflash.launch.StubServerCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.utilities.runaSessionId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.LoginService
import java.net.URLEncoder

/** Registration, password recovery and the activation link, from the login screen against the stub login service. */
@RunWith(RobolectricTestRunner::class)
class AccountSignupTest : StubServerCase() {

    /** Opens the screen [from] starts, asserting its class. */
    private fun <A : Activity> follow(from: Activity, cls: Class<A>): A {
        // Pending work runs first, so the activity started by the last click has been recorded.
        idle()
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next?.component?.className)
        // Building from the captured Intent passes on its extras; the trailing idle lets the new
        // screen's startup work finish.
        return Robolectric.buildActivity(cls, next).setup().get().also { idle() }
    }

    /** The login screen, once the app has its configuration. */
    private fun loginScreen(): LoginActivity {
        walkToMain(app)
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { idle() }
    }

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    /**
     * Clicks the views in the order given, which matters when privacy buttons come before the
     * submit button.
     */
    private fun Activity.click(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Signup is reached through the login screen's signup button, so it gets whatever that screen
     * passes on.
     */
    private fun signinScreen(): SigninActivity = follow(loginScreen().apply { click(R.id.signup_button) }, SigninActivity::class.java)

    private fun SigninActivity.fill(email: String, password: String) {
        type(R.id.email_input, email)
        type(R.id.password_input, password)
    }

    @Test
    fun registrationStoresTheInactiveUserAndOpensEmailSent() {
        val signin = signinScreen()
        signin.fill("nuovo@example.com", "Giallorosso42")
        // Privacy choices first, then submit; the stub creates the account inactive until its link
        // is used.
        signin.click(R.id.btnPrivacy1Grant, R.id.btnPrivacy2Deny, R.id.btnPrivacy3Grant, R.id.signin_text)
        val sent = follow(signin, EmailSentActivity::class.java)

        assertEquals(sent.getString(R.string.signin_completed), sent.text(R.id.title_text))
        assertTrue(sent.text(R.id.instructions_text), sent.text(R.id.instructions_text).contains("nuovo@example.com"))
        val account = server.login.user("nuovo@example.com")!!
        assertFalse(account.active)
        // Choice 1 is the publisher's own consent, 2 the third parties', 3 the tracking.
        assertEquals(LoginService.privacy(false, true, true), account.privacy)
        // The stub issued an activation token for this email.
        assertTrue(server.login.activationTokens.containsValue("nuovo@example.com"))
    }

    @Test
    fun registrationErrorsShowTheirMessages() {
        val signin = signinScreen()
        // Every error case reuses the same screen, refilling the fields before submitting again.
        signin.fill("non-una-mail", "Giallorosso42")
        signin.click(R.id.signin_text)
        assertEquals(signin.getString(R.string.validation_mail), signin.text(R.id.tvMailError))

        // corta1 has only 6 characters, under the 8 needed, so the password error box appears.
        signin.fill("altro@example.com", "corta1")
        signin.click(R.id.signin_text)
        assertTrue(signin.shown(R.id.password_error_container))

        signin.fill("altro@example.com", "Giallorosso42")
        // Only the first two choices are answered, and the form is refused with the privacy
        // message.
        signin.click(R.id.btnPrivacy1Grant, R.id.btnPrivacy2Grant, R.id.signin_text)
        assertEquals(signin.getString(R.string.signin_privacy_invalid), signin.text(R.id.tvRegisterError))

        // An email already registered passes the local checks and is refused by the stub, so the
        // screen stays open.
        signin.fill("lettore@example.com", "Giallorosso42")
        signin.click(R.id.btnPrivacy3Deny, R.id.signin_text)
        idle()
        assertEquals(signin.getString(R.string.signin_error_email_already_registered), signin.text(R.id.tvMailError))
        assertEquals(null, shadowOf(signin).nextStartedActivity)
        assertEquals(null, server.login.user("altro@example.com"))
    }

    @Test
    fun passwordStrengthNeedsLengthLettersAndDigits() {
        val signin = signinScreen()
        // Types the password and reads the strength label, which updates as the text changes, with
        // no submit.
        fun strength(password: String): String { signin.type(R.id.password_input, password); return signin.text(R.id.tvPwdStrength) }

        // 8 to 20 characters with a letter and a digit; the zxcvbn score is raised by length, never lowered.
        assertEquals(signin.getString(R.string.signin_password_invalid), strength("abc1"))
        // 10 letters and no digit.
        assertEquals(signin.getString(R.string.signin_password_invalid), strength("abcdefghij"))
        // 11 digits and no letter.
        assertEquals(signin.getString(R.string.signin_password_invalid), strength("12345678901"))
        // 21 characters, one over the 20 allowed.
        assertEquals(signin.getString(R.string.signin_password_invalid), strength("Xq2pIz6oBz7fTuBo4mAx5"))
        // 9 characters with a letter and a digit is valid, but rated as not very secure.
        assertEquals(signin.getString(R.string.signin_password_not_so_secure), strength("password1"))
        assertEquals(signin.getString(R.string.signin_password_secure), strength("Xq9tAf2cDc8bXtKc"))
        // An empty field shows the neutral prompt, not an invalid verdict.
        assertEquals(signin.getString(R.string.signin_password_strength), strength(""))
    }

    @Test
    fun passwordRecoveryMailsAKnownEmailAndNamesAnUnknownOne() {
        val login = loginScreen()
        login.click(R.id.forgot_password_button)
        val recovery = follow(login, PasswordRecoveryActivity::class.java)

        recovery.type(R.id.email_input, "nessuno@example.com")
        recovery.click(R.id.password_recovery_send)
        idle()
        // An unknown email keeps the user on this screen and shows the not-found message.
        assertEquals(recovery.getString(R.string.password_recovery_mail_not_found), recovery.text(R.id.validation_error))

        recovery.type(R.id.email_input, "lettore@example.com")
        recovery.click(R.id.password_recovery_send)
        val sent = follow(recovery, EmailSentActivity::class.java)
        assertTrue(sent.text(R.id.instructions_text).contains("lettore@example.com"))
        // Only the known email was mailed; the unknown attempt sent nothing.
        assertEquals(listOf("lettore@example.com"), server.login.resetMails)
    }

    /** The link in the confirmation mail, as the browser hands it to the app. */
    private fun activationLink(token: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://accountverify.news.example/?link=" +
        URLEncoder.encode("${server.baseUrl}/account/confirm?token=$token", "UTF-8")))

    /**
     * Starts the screen from the link itself, as the browser would, then idles so the activation
     * and login calls have answered before the dialog is read.
     */
    private fun openLink(token: String): EmailSentActivity =
        Robolectric.buildActivity(EmailSentActivity::class.java, activationLink(token)).setup().get().also { idle(25) }

    @Test
    fun activationLinkActivatesLogsInAndOpensMain() {
        walkToMain(app)
        server.login.addUser("attivami@example.com", "Giallorosso42", active = false)
        // Registers tok-1 on the stub as this account's activation token, the way a signup would.
        server.login.activationTokens["tok-1"] = "attivami@example.com"

        val sent = openLink("tok-1")
        // The outcome is shown in an alert dialog, read through Robolectric's shadow.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(sent.getString(R.string.autologin_ok), shadowOf(dialog).message.toString())
        assertTrue(server.login.user("attivami@example.com")!!.active)
        assertTrue(server.login.isAlive(runaSessionId))
        // Confirming the dialog opens MainActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(sent).nextStartedActivity.component!!.className)

        // A used link: the account is already registered and activated.
        openLink("tok-1")
        // The same token a second time gives the already-completed message instead of a new
        // activation.
        assertEquals(sent.getString(R.string.autologin_error_signin_completed),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
