/*
 * Exercises the showcase store opened from Settings' shop row, its tabs and products filled from
 * the server's catalogs, and the purchase and restore paths with the Play Billing library, which
 * finds no store under Robolectric and so ends in alerts. freshDevice loads the master
 * configuration into the preferences and runs a subscription check with nothing paid, the state
 * the store reads; paid replaces the device's subscriptions and reruns the check. The local idle
 * both moves the main looper clock and sleeps the real thread, because the billing library answers
 * on its own threads; awaitAlert polls that way for the newest alert's message.
 */
package it.rcs.gazzettaflash.subscriptions

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.SettingsActivity
import it.rcs.gazzettaflash.activities.ShowcaseActivity
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.fragments.SubscriptionFragment
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.layOut
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.sharedPreferences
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
import java.time.Duration

/** The showcase store and the restore against the stub server's catalogs, with the real Play Billing library (no store here). */
@RunWith(RobolectricTestRunner::class)
class ShowcaseTest : FreshAppCase() {
    companion object {
        /**
         * The key the server stores this device's subscriptions under.
         */
        const val DEVICE = "0123456789abcdef"
    }


    /** Runs the main looper, its clock moving with the time waited (the showcase posts its tabs with a delay). */
    private fun idle(times: Int = 15) = repeat(times) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)); Thread.sleep(60) }

    /** A fresh install that has loaded the master configuration, as the splash leaves it; nobody paid. */
    @Before
    fun freshDevice() {
        server.subscriptions.clear()
        // On success the master response is stored; the error callback is empty, so a failed fetch
        // leaves the preference as it was.
        CoreModuleManager.get().getMaster({ sharedPreferences.masterResponse = it }, {})
        idle()
        checkSubscriptions()
    }

    private fun checkSubscriptions() {
        // Both callbacks are empty: callers see only the state the check leaves.
        InAppManager.get().checkSubscriptions(app, onSuccess = {}, onError = {})
        idle()
    }

    /** Settings' "shop" row clicked: the showcase it starts, or null. */
    private fun openShopFromSettings(): Pair<SettingsActivity, Intent?> {
        // A single shop element, as Settings receives it in its extras.
        val items = arrayListOf(ElementsItem(id = "shop", type = "shop", name = "Abbonati"))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(app, SettingsActivity::class.java).putParcelableArrayListExtra("elements_item", items)).setup().get()
        idle()
        // Position 0 is the only row; its button is clicked.
        settings.findViewById<RecyclerView>(R.id.list_setting).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.setting_button).performClick()
        idle()
        // The result is null when nothing was started for a result, as for a full subscriber.
        return settings to shadowOf(settings).nextStartedActivityForResult?.intent
    }

    /**
     * Null when there is no alert or it has no message.
     */
    private fun lastAlert(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    /** Waits for the billing library's answer, which comes on its own threads. */
    private fun awaitAlert(): String {
        // At most 50 rounds of idle(2), each 120 ms, so about 6 s of looper and wall time; the
        // first message seen is returned.
        repeat(50) { idle(2); lastAlert()?.let { return it } }
        throw AssertionError("no alert")
    }

    private fun paid(vararg pids: String) {
        // Each pid becomes one item with id sub- plus the pid, access granted and a product of
        // type google.
        server.subscriptions[DEVICE] = pids.map { pid -> JsonObject().apply {
            addProperty("@id", "sub-$pid"); addProperty("@startDate", "2026-01-01"); addProperty("@expirationDate", "2027-01-01")
            addProperty("@productLength", 365); addProperty("@fruitionType", "digital"); addProperty("@canAccess", true)
            addProperty("@pid", pid); addProperty("@paidPrice", 49.99)
            add("product", JsonObject().apply { addProperty("prodid", "$pid-Y"); addProperty("desc", pid); addProperty("type", "google") })
        } }.toMutableList()
        checkSubscriptions()
    }

    @Test
    fun showcaseShowsTheCatalogsAndBuyingOrRestoringEndsWithoutAStore() {
        val (_, intent) = openShopFromSettings()
        // The catalog extra asks for the digital edition tab.
        val showcase = Robolectric.buildActivity(ShowcaseActivity::class.java, intent!!.putExtra("catalog", "digital_edition")).setup().get()
        // 30 rounds, about 1.8 s, for the tabs posted with a delay.
        idle(30)
        // One tab per subscription of the config catalog, each filled from the inapp catalogs; the asked one is shown.
        val tabs = showcase.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(server.requestLog().toString(), listOf("Premium", "Edizione digitale"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Index 1, Edizione digitale, is the asked catalog.
        assertEquals(1, tabs.selectedTabPosition)
        assertTrue(server.requestLog().toString(), server.requestLog().any { it.contains("/inapp/catalog?appid=gasportandroidtab") && it.contains("type=premium_yearly") })
        // The resumed SubscriptionFragment is the one behind the selected tab.
        val fragment = showcase.supportFragmentManager.fragments.filterIsInstance<SubscriptionFragment>().first { it.isResumed }
        val pages = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_catalog_products)
        layOut(pages, 2000)
        // The outer list's row at position 1 holds its own product list under the same id, laid
        // out separately so its first row is bound.
        val products = pages.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.recycler_catalog_products)
        layOut(products, 2000)
        val buy = products.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.button_subscription_normal)
        assertEquals("Edizione digitale - 99,99 €", buy.text.toString())

        // Buying: Play Billing finds no store, the code's purchase error with the setup code; nothing paid, nothing sent.
        buy.performClick()
        assertEquals(showcase.getString(R.string.subscription_purchase_error) + " [1-3]", awaitAlert())
        // Clears the latest alert so awaitAlert cannot return the purchase error again.
        ShadowAlertDialog.reset()
        // Restoring: no store, so nothing to restore.
        fragment.requireView().findViewById<View>(R.id.subscription_recovery_text).performClick()
        assertEquals(showcase.getString(R.string.subscription_message_confirm_restore_error) + " [1-3]", awaitAlert())
        // After both failures no full subscription is held and the server got no receipt.
        assertFalse(InAppManager.get().userHasFullSubscription())
        assertTrue(server.subscriptionsService.receipts.isEmpty())
    }

    @Test
    fun aTurnedShowcaseRebuildsItsPages() {
        val (_, intent) = openShopFromSettings()
        val showcase = Robolectric.buildActivity(ShowcaseActivity::class.java, intent!!.putExtra("catalog", "digital_edition")).setup()
        idle(30)
        // Turning the device makes the pages again through their empty constructors.
        showcase.recreate()
        idle(30)
        val pages = showcase.get().supportFragmentManager.fragments.filterIsInstance<SubscriptionFragment>()
        // Every page rebuilt after recreate must have its view again.
        assertTrue(pages.isNotEmpty() && pages.all { it.view != null })
    }

    @Test
    fun failingCatalogsEndTheLoadingWithTheNotAvailableMessage() {
        // Every catalog request fails, so the loading must end in the not-available alert.
        server.failAlways("/inapp/catalog")
        val (_, intent) = openShopFromSettings()
        Robolectric.buildActivity(ShowcaseActivity::class.java, intent!!.putExtra("catalog", "digital_edition")).setup()
        assertEquals(app.getString(R.string.catalog_not_available), awaitAlert())
    }

    @Test
    fun onlyAFullSubscriberIsToldHeIsAlreadySubscribed() {
        // PO alone is not a full subscription, so the shop row still opens the showcase.
        paid("PO")
        assertEquals(ShowcaseActivity::class.java.name, openShopFromSettings().second!!.component!!.className)
        // Reset so lastAlert later can only read an alert raised after this point.
        ShadowAlertDialog.reset()
        // PO and DE together are full: no showcase starts and the already-subscribed alert shows.
        paid("PO", "DE")
        assertTrue(InAppManager.get().userHasFullSubscription())
        val (_, intent) = openShopFromSettings()
        assertNull(intent)
        assertEquals(app.getString(R.string.already_subscribed), lastAlert())
    }

    @Test
    fun purchasesAreAllowedOnlyInTheSupportedCountries() {
        val inApp = InAppManager.get()
        // IT is supported; FR and an empty code are not.
        assertTrue(inApp.isBillingCountrySupported("IT"))
        assertFalse(inApp.isBillingCountrySupported("FR"))
        assertFalse(inApp.isBillingCountrySupported(""))
        // Without the master configuration no country is supported.
        sharedPreferences.masterResponse = null
        assertFalse(inApp.isBillingCountrySupported("IT"))
    }
}
