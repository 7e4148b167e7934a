package it.rcs.gazzettaflash.account

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.SettingsActivity
import it.rcs.gazzettaflash.activities.ShowcaseActivity
import it.rcs.gazzettaflash.activities.SigninActivity
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.fragments.DEWallBottomSheetFragment
import it.rcs.gazzettaflash.utilities.AnalyticsConstants.LoginType
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.coremodule.models.LoginVisibility
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.FacebookManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.runaSessionId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Social login on the login screen against the stub server: Google's sign-in answer, the unknown user, the buttons. */
@RunWith(RobolectricTestRunner::class)
class AccountSocialTest : FreshAppCase() {

    /** A fresh install that has loaded the master configuration, as the splash leaves it. */
    @Before
    fun freshDevice() {
        CoreModuleManager.get().getMaster({ sharedPreferences.masterResponse = it }, {})
        idle()
    }

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun visible(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun googleSignInLogsTheUserInThroughRuna() {
        server.login.socialTokens["GOOGL-SDK:google-id-token"] = "lettore@example.com"
        val login = login()
        login.findViewById<View>(R.id.google_button).performClick()
        val signIn = shadowOf(login).nextStartedActivityForResult
        // Without Play services here, the SDK gives its no-implementation sign-in intent.
        assertEquals("com.google.android.gms.auth.NO_IMPL", signIn.intent.action)
        // The sign-in screen cannot run here: its answer, as it returns it, carries the account's email and ID token.
        val account = GoogleSignInAccount.zaa("g-1", "google-id-token", "lettore@example.com", null, null, null, null, 0L, "g-1", emptySet<com.google.android.gms.common.api.Scope>())
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        idle()
        assertEquals(server.login.openSessions("lettore@example.com").single().id, runaSessionId)
        assertEquals("GOOGLE", sharedPreferences.userLoginType)
        assertEquals("lettore@example.com", sharedPreferences.userEmail)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    @Test
    fun unknownSocialUserGoesToSignUp() {
        sharedPreferences.masterResponse = sharedPreferences.masterResponse!!.copy(loginVisibility = LoginVisibility(facebook = true))
        val login = login()
        login.findViewById<View>(R.id.facebook_button).performClick()
        assertEquals("com.facebook.FacebookActivity", shadowOf(login).nextStartedActivityForResult.intent.component!!.className)
        // Facebook's Graph answer cannot come here: the manager hands on the email and token as it would.
        FacebookManager.callback!!.onFacebookToken("nuovo@example.com", "fb-token-new")
        idle()
        val signin = shadowOf(login).nextStartedActivityForResult.intent
        assertEquals(SigninActivity::class.java.name, signin.component!!.className)
        assertEquals("FACEBOOK", signin.getStringExtra("login_type"))
        assertEquals("nuovo@example.com", signin.getStringExtra("email"))
        assertEquals("fb-token-new", signin.getStringExtra("access_token"))
        assertTrue(!sharedPreferences.isUserLogged())
        // The SDK session is closed without an error on the screen.
        assertEquals(View.GONE, login.findViewById<View>(R.id.login_error_container).visibility)
        // Signing up there closes the login screen with the same result.
        shadowOf(login).receiveResult(signin, Activity.RESULT_OK, Intent())
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    @Test
    fun socialButtonsFollowLoginVisibility() {
        val ids = listOf(R.id.facebook_button, R.id.google_button, R.id.login_text_or)
        fun shown(visibility: LoginVisibility?): List<Boolean> {
            sharedPreferences.masterResponse = sharedPreferences.masterResponse!!.copy(loginVisibility = visibility)
            val login = login()
            return ids.map { visible(login, it) }
        }
        // The served configuration: Google only.
        assertEquals(listOf(false, true, true), ids.map { visible(login(), it) })
        assertEquals(listOf(true, false, true), shown(LoginVisibility(facebook = true, google = false)))
        assertEquals(listOf(false, false, false), shown(LoginVisibility(facebook = false, google = false)))
        assertEquals(listOf(true, true, true), shown(null))
    }

    @Test
    fun settingsShowcaseAndDigitalEditionWallOpenLoginAndTakeItsResult() {
        fun loginFrom(activity: Activity): Intent = shadowOf(activity).nextStartedActivityForResult.intent
            .also { assertEquals(LoginActivity::class.java.name, it.component!!.className) }
        // Settings: the login row opens it, and a login rebuilds the list.
        val items = arrayListOf(ElementsItem(id = "user-login", type = "login", name = "Accedi"))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(app, SettingsActivity::class.java).putParcelableArrayListExtra("elements_item", items)).setup().get()
        idle()
        val list = settings.findViewById<RecyclerView>(R.id.list_setting)
        val adapter = list.adapter
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(settings).receiveResult(loginFrom(settings), Activity.RESULT_OK, Intent())
        assertNotSame(adapter, list.adapter)

        // The digital-edition wall, on the showcase: a user logged in without a subscription keeps the sheet to buy.
        val showcase = Robolectric.buildActivity(ShowcaseActivity::class.java).setup().get()
        val wall = DEWallBottomSheetFragment().also { it.show(showcase.supportFragmentManager, "bottomSheet") }
        idle()
        wall.openLogin()
        sharedPreferences.login(null, "lettore@example.com", "Password1!", LoginType.STANDARD, "session-1", "1001")
        shadowOf(showcase).receiveResult(loginFrom(showcase), Activity.RESULT_OK, Intent())
        idle()
        assertTrue(wall.isAdded)

        // The showcase's own login link: a result that leaves no session closes it with RESULT_OK to its caller.
        sharedPreferences.logout(app)
        showcase.findViewById<View>(R.id.login_text).performClick()
        shadowOf(showcase).receiveResult(loginFrom(showcase), Activity.RESULT_OK, Intent())
        assertTrue(showcase.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(showcase).resultCode)
    }
}
