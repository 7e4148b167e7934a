package it.rcs.gazzettaflash.newsstand

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.fragments.DEWallBottomSheetFragment
import it.rcs.gazzettaflash.fragments.NSTodayFragment
import it.rcs.gazzettaflash.helpers.ADSHelper
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.utilities.androidId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * A user without the digital edition taps an issue of the newsstand: the wall with its offers from the stub's de_wall
 * and catalogs, or the activation popup; login and restore from the wall. Every user is unpaid unless a test stores
 * a subscription item for it.
 */
@RunWith(RobolectricTestRunner::class)
class DigitalEditionWallTest : FreshAppCase() {
    private lateinit var main: MainActivity

    @Before
    fun fresh() {
        server.subscriptions.clear()
        ADSHelper.get().resetADSPopup()
    }

    private fun <T : Any> await(what: String, get: () -> T?): T {
        repeat(150) { get()?.let { return it }; idle(1) }
        throw AssertionError("no $what; requests: ${server.requestLog()}")
    }

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Walks a new user to the newsstand's today tab and taps today's issue. */
    private fun tapTodaysIssue() {
        main = walkToMain(app).get() as MainActivity
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        nav.selectedItemId = (0 until nav.menu.size()).map { nav.menu.getItem(it) }.first { it.title == "Edicola" }.itemId
        await("today's issue") { fragments(main.supportFragmentManager).filterIsInstance<NSTodayFragment>().firstOrNull()
            ?.view?.findViewById<View>(R.id.card_item_spot_ns_today)?.takeIf { it.hasOnClickListeners() } }.performClick()
    }

    /** The wall shown, once its offers have loaded. */
    private fun wall() = await("the wall") { fragments(main.supportFragmentManager).filterIsInstance<DEWallBottomSheetFragment>()
        .firstOrNull()?.takeIf { it.view?.findViewById<View>(R.id.de_wall_progress)?.visibility == View.GONE } }

    private fun DEWallBottomSheetFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun DEWallBottomSheetFragment.prices() =
        listOf(R.id.de_wall_catalog_monthly_price, R.id.de_wall_catalog_annual_price).map { text(it) }

    /** A digital-edition item stored for [user]: [code] is the access-forbidden code of a refused one. */
    private fun storeDE(user: String, code: String? = null) {
        server.subscriptions[user] = mutableListOf(JsonObject().apply {
            addProperty("@id", "sub-DE"); addProperty("@startDate", "2026-01-01"); addProperty("@expirationDate", "2027-01-01")
            addProperty("@productLength", 365); addProperty("@fruitionType", "standard"); addProperty("@canAccess", code == null)
            addProperty("@pid", "DE"); addProperty("@paidPrice", 99.99)
            addProperty("@activationId", "ACT-DE"); code?.let { addProperty("@accessForbiddenCode", it) }
            add("product", JsonObject().apply { addProperty("prodid", "DE-Y"); addProperty("desc", "Edizione digitale") })
        })
    }

    private fun alert(message: Int): AlertDialog = await("the alert ${app.getString(message)}") {
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && shadowOf(it).message.toString().startsWith(app.getString(message)) }
    }

    @Test
    fun tappingAnIssueWithoutTheDigitalEditionOpensTheWallWithItsOffers() {
        tapTodaysIssue()
        val wall = wall()
        assertEquals(listOf("Mensile", "Annuale"), listOf(R.id.de_wall_catalog_monthly_name, R.id.de_wall_catalog_annual_name).map { wall.text(it) })
        assertEquals(listOf("Edizione digitale al mese", "Edizione digitale all'anno"), wall.prices())
        assertEquals("Premium - 49,99 €", wall.text(R.id.de_wall_extra_btn))
        assertEquals(0, server.requestCount("/newsstand/publications.json"))

        // A wall without offers still opens, its offers empty.
        wall.requireView().findViewById<View>(R.id.de_wall_close).performClick()
        idle(3)
        var once = true
        server.route("/newsstand/wall.json") { if (once) { once = false; StubServer.Reply(200, """{"wall":{"subscriptions":[]}}""") } else null }
        main.findViewById<View>(R.id.card_item_spot_ns_today).performClick()
        assertEquals(listOf("", ""), wall().prices())
    }

    @Test
    fun withoutTheDigitalEditionTheTapGivesTheWallNotTheDialogOrTheActivationPopupWhenOptInIsNeeded() {
        // The catalogs failing: the offers keep their names without prices, and the extra offer is hidden.
        server.failAlways("/inapp/catalog")
        tapTodaysIssue()
        val wall = wall()
        assertEquals(listOf("", ""), wall.prices())
        assertEquals(View.GONE, wall.requireView().findViewById<View>(R.id.extra_group).visibility)
        // The wall is allowed in this build, so no dialog stands in for it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        wall.requireView().findViewById<View>(R.id.de_wall_close).performClick()
        idle(3)
        assertTrue(fragments(main.supportFragmentManager).none { it is DEWallBottomSheetFragment })

        // A digital edition that waits for its opt-in: the activation popup instead of the wall, which sends the mail.
        server.clearFailures()
        storeDE(androidId, code = "921")
        var checked = false
        InAppManager.get().checkSubscriptions(app, onSuccess = { checked = true }, onError = { throw AssertionError(it) })
        await("the subscription check") { checked.takeIf { it } }
        main.findViewById<View>(R.id.card_item_spot_ns_today).performClick()
        val popup = await("the activation popup") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals(app.getString(R.string.title_ads_expired_dialog), popup.findViewById<TextView>(R.id.title_ads_expiring_dialog).text.toString())
        assertTrue(fragments(main.supportFragmentManager).none { it is DEWallBottomSheetFragment })
        popup.findViewById<View>(R.id.confirm_btn_ads_expiring_dialog).performClick()
        await("the activation mail") { server.subscriptionsService.activationMails.takeIf { it == listOf("ACT-DE") } }
        assertEquals(0, server.requestCount("/newsstand/publications.json"))
    }

    @Test
    fun fromTheWallARestoreFindsNothingAndALoginKeepsItOpenUntilTheUserHasTheDigitalEdition() {
        tapTodaysIssue()
        var wall = wall()
        // Restore: the billing stand-in holds no purchase; its error closes the wall.
        wall.requireView().findViewById<View>(R.id.de_wall_restore_subscription).performClick()
        alert(R.string.subscription_message_confirm_restore_error).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(3)
        assertFalse(wall.isAdded)

        // Login: an unpaid account keeps the wall open, one with the digital edition closes it.
        main.findViewById<View>(R.id.card_item_spot_ns_today).performClick()
        wall = wall()
        for (paid in listOf(false, true)) {
            if (paid) storeDE(server.login.user("lettore@example.com")!!.id.toString())
            wall.requireView().findViewById<View>(R.id.de_wall_login_btn).performClick()
            val intent = await("the login screen") { shadowOf(main).nextStartedActivityForResult }
            assertEquals(LoginActivity::class.java.name, intent.intent.component!!.className)
            val login = Robolectric.buildActivity(LoginActivity::class.java, intent.intent).setup().get().apply {
                findViewById<TextView>(R.id.email_input).text = "lettore@example.com"
                findViewById<TextView>(R.id.password_input).text = "Password1!"
                findViewById<View>(R.id.login_text).performClick()
            }
            await("logged in") { login.isFinishing.takeIf { it } }
            assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
            shadowOf(main).receiveResult(intent.intent, Activity.RESULT_OK, null)
            idle(3)
            assertEquals(!paid, wall.isAdded)
        }
    }
}
