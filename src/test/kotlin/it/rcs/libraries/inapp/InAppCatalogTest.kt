/*
 * Tests catalog and product parsing, price and length formatting, configuration loading and the
 * error and response wrappers of this library, with no app start-up. Before each test, InApp is
 * configured from an asset built by InAppConfigFixture together with a FormattingConfiguration,
 * and Product's formatted fields follow that formatting. Each test builds JSON by hand, then
 * checks the parsed values and which inputs throw JSONException or IllegalStateException.
 */
package it.rcs.libraries.inapp

import android.app.Application
import org.robolectric.annotation.Config
import androidx.test.ext.junit.runners.AndroidJUnit4
import it.rcs.libraries.inapp.config.FormattingConfiguration
import it.rcs.libraries.inapp.entities.catalog.Catalog
import it.rcs.libraries.inapp.entities.catalog.Product
import it.rcs.libraries.inapp.entities.error.InAppError
import it.rcs.libraries.inapp.entities.swg.RestoreEntitlementsResponse
import it.rcs.libraries.inapp.utils.FormattingUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import testsupport.contextWithAssets

/** The smallest config InAppConfig accepts: both hosts and every required service path. */
object InAppConfigFixture {
    /**
     * Each name is written as "<name>/path". Removing the whole "services" object makes configure
     * throw IllegalStateException.
     */
    private val services = listOf("catalog", "catalog_by_name", "check_subscription", "check_subscription_extended",
        "extend_subscription", "swg_restore_entitlements", "get_devices", "reset_devices", "get_devices_by_app_category",
        "my_device", "device_disconnect", "device_disconnect_all", "device_reset_by_app_category", "device_logout",
        "send_activation_email")

    /**
     * Each call returns a new object, so a test can remove or add keys without affecting other
     * tests.
     */
    fun json(): JSONObject = JSONObject().put("inapp_host", "https://inapp.test/").put("device_manager_host", "https://dm.test/")
        .put("services", JSONObject().apply { services.forEach { put(it, "$it/path") } })
}

@RunWith(AndroidJUnit4::class)
// The libraries are tested on their own, without the app's Application and its start-up.
@Config(application = Application::class)
class InAppCatalogTest {
    /**
     * Decimal separator and currency symbol, then the labels for day, week, month and year
     * lengths, as the formatted values below show.
     */
    private val formatting = FormattingConfiguration(",", "€", "day", "week", "month", "year")

    @Before
    fun configure() {
        // configure reads only the asset named "inapp_config.json": a context that holds only
        // another file is rejected.
        InApp.configure(contextWithAssets(mapOf("inapp_config.json" to InAppConfigFixture.json().toString())), formatting)
    }

    /**
     * Every field except length and the flags is a string. The extra pairs are put last, so they
     * replace the defaults, such as prodid.
     */
    private fun product(vararg extra: Pair<String, Any>) = JSONObject().apply {
        put("desc", "Monthly"); put("fulldesc", "Monthly plan"); put("partnerId", "pt"); put("price", "9.9")
        put("numeration", "1"); put("periodicity", "M"); put("grossprice", "12"); put("discountpercent", "10")
        put("discountPrice", "n/a"); put("length", 30); put("promoblock", false); put("ads", false)
        put("recursive", true); put("prodid", "prod-1"); put("sfdcofferid", "offer-1")
        extra.forEach { (key, value) -> put(key, value) }
    }

    @Test
    fun productPricesAndLengthUseTheConfiguredFormatting() {
        val product = Product(product())
        // "9.9" becomes "9,90 €": two decimals, a comma separator and the symbol after a space.
        assertEquals("9,90 €", product.formattedPrice)
        assertEquals("12,00 €", product.formattedGrossPrice)
        // A discount price that is not a number is returned unchanged.
        assertEquals("n/a", product.formattedDiscountPrice)
        assertEquals("month", product.formattedLength)
        // The input is trimmed, a comma is accepted as the decimal point, and 2.345 rounds to
        // 2,35.
        assertEquals("2,35 €", FormattingUtils.formatPrice(" 2,345 "))
        // Lengths 1, 7, 28/31 and 366 map to the four labels, while 10 matches none of them and
        // gives "".
        assertEquals(listOf("day", "week", "month", "month", "year", ""),
            listOf(1, 7, 28, 31, 366, 10).map { FormattingUtils.formatLength(it) })
    }

    @Test
    fun productFlagsAndAccessCategories() {
        // The string "TRUE" counts as true, and accessCategories is split on "|".
        val product = Product(product("bestoffer" to "TRUE", "accessCategories" to "news|sport"))
        assertTrue(product.isBestOffer)
        assertTrue(product.hasCategory("sport"))
        // Category matching is case-sensitive.
        assertFalse(product.hasCategory("Sport"))
        assertFalse(Product(product()).isBestOffer)
        // Even with no accessCategories field, hasCategory("") returns true.
        assertTrue(Product(product()).hasCategory(""))
    }

    @Test
    fun displayInfoDecodesHtmlEntitiesAndMayBeMissing() {
        // HTML entities in displayInfo are decoded. Missing fields, or a missing displayInfo, give
        // "".
        val info = Product(product("displayInfo" to JSONObject().put("title", "Caff&egrave; &amp; pi&ugrave;"))).displayInfo
        assertEquals("Caffè & più", info.title)
        assertEquals("", info.subtitle)
        assertEquals("", Product(product()).displayInfo.longDescription)
    }

    @Test
    fun catalogTakesAnObjectOrAnArrayAndRejectsAnythingElse() {
        // "product" may be a single object or an array; an array keeps its order, and an empty
        // array gives no products.
        assertEquals(1, Catalog(JSONObject().put("product", product())).products.size)
        assertEquals(listOf("a", "b"), Catalog(JSONObject().put("product",
            JSONArray().put(product("prodid" to "a")).put(product("prodid" to "b")))).products.map { it.productId })
        assertTrue(Catalog(JSONObject().put("product", JSONArray())).products.isEmpty())
        // A missing "product" key, or a product without "price", throws instead of being skipped.
        assertThrows(JSONException::class.java) { Catalog(JSONObject()) }
        assertThrows(JSONException::class.java) { Catalog(JSONObject().put("product", product().apply { remove("price") })) }
    }

    @Test
    fun configureRejectsAMissingOrIncompleteConfigAndKeepsThePreviousClient() {
        // A failed configure must leave this same client instance in place.
        val previous = InApp.client()
        val incomplete = InAppConfigFixture.json().apply { remove("services") }.toString()
        assertThrows(IllegalStateException::class.java) {
            InApp.configure(contextWithAssets(mapOf("inapp_config.json" to incomplete)), formatting)
        }
        assertThrows(IllegalStateException::class.java) {
            InApp.configure(contextWithAssets(mapOf("other.json" to "{}")), formatting)
        }
        assertSame(previous, InApp.client())
    }

    @Test
    fun inAppErrorReadsTheNestedErrorOrFallsBackToTheGenericOne() {
        // Code, message and reason are read from the nested "error" object; a missing reason
        // becomes "".
        val error = InAppError(JSONObject().put("error", JSONObject().put("code", 404).put("message", "nope").put("reason", "gone")))
        assertEquals(listOf<Any?>(404, "nope", "gone"), listOf(error.errorCode, error.errorMessage, error.errorReason))
        assertEquals("", InAppError(JSONObject().put("error", JSONObject().put("code", 1).put("message", "m"))).errorReason)
        // A null body gives the generic values -999 and "A generic error occurred", with a null
        // reason.
        val generic = InAppError(null)
        assertEquals(listOf<Any?>(-999, "A generic error occurred", null), listOf(generic.errorCode, generic.errorMessage, generic.errorReason))
        // Code and message at top level, with no "error" wrapper, throw.
        assertThrows(JSONException::class.java) { InAppError(JSONObject().put("code", 1).put("message", "m")) }
    }

    @Test
    fun restoreEntitlementsResponseNeedsAStatusCode() {
        // statusDescription defaults to "", but a missing statusCode throws.
        val response = RestoreEntitlementsResponse(JSONObject().put("statusCode", 200))
        assertEquals(200, response.statusCode)
        assertEquals("", response.statusDescription)
        assertThrows(JSONException::class.java) { RestoreEntitlementsResponse(JSONObject().put("statusDescription", "ok")) }
    }
}
