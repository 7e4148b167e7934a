/*
 * Tests how Subscriptions parses subscription entries and how PaymentMethod derives card brand and
 * status. item() builds one entry with "@"-prefixed attributes and a nested product, and
 * subscriptions() wraps entries in an array under "subscription". The tests cover the
 * active/inactive split, renewal status, entitlement per price type (pid), device limits, order
 * lines, subscription type and access model from the InApp configuration, and payment method
 * rules. Only the subscription-type test calls InApp.configure, using a config that adds
 * subscription_types and access_model.
 */
package it.rcs.libraries.inapp

import android.app.Application
import org.robolectric.annotation.Config
import androidx.test.ext.junit.runners.AndroidJUnit4
import it.rcs.libraries.inapp.config.FormattingConfiguration
import it.rcs.libraries.inapp.entities.subscriptions.PaymentMethod
import it.rcs.libraries.inapp.entities.subscriptions.PaymentMethod.PaymentMethodType.*
import it.rcs.libraries.inapp.entities.subscriptions.PaymentMethod.PaymentMethodValidity.*
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions.AccessModelTypes
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions.EntitlementStatus
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions.RenewalStatus
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import testsupport.contextWithAssets

@RunWith(AndroidJUnit4::class)
// The libraries are tested on their own, without the app's Application and its start-up.
@Config(application = Application::class)
class InAppSubscriptionsTest {

    private fun item(pid: String, prodId: String, vararg extra: Pair<String, Any>, code: String? = null,
                     canAccess: Boolean = code == null, desc: String = "Offer $prodId") = JSONObject().apply {
        put("@id", "id-$pid"); put("@startDate", "2024-01-01"); put("@expirationDate", "2025-01-01")
        put("@productLength", 30); put("@fruitionType", "digital"); put("@canAccess", canAccess)
        put("@pid", pid); put("@paidPrice", 9.99)
        code?.let { put("@accessForbiddenCode", it) }
        put("product", JSONObject().put("prodid", prodId).put("desc", desc).put("type", "google"))
        extra.forEach { (key, value) -> put(key, value) }
    }

    private fun subscriptions(vararg items: JSONObject) =
        Subscriptions(JSONObject().put("subscription", JSONArray(items.toList())))

    @Test
    fun splitsActiveFromInactiveKeepingTheFirstProductIdAndSkippingBlankNames() {
        val subs = subscriptions(
            item("p1", "x", code = "581"),
            item("p2", "x"),
            item("p3", "y", "@paymentCardPAN" to "5412750000000001", "@creditCardStatus" to "expiring"),
            item("p4", "z", desc = ""),
        )
        // p1 and p2 share product "x": only the first, p1, is kept, and it is inactive because of
        // its code. p4 is dropped for its empty description, so "y" is the only active entry.
        assertEquals(listOf("y"), subs.activeSubscriptionsItems.map { it.productId })
        assertEquals(listOf("x"), subs.inactiveSubscriptionsItems.map { it.productId })
        val card = subs.activeSubscriptionsItems[0].paymentMethod
        // The card number decides the brand and "expiring" maps to EXPIRING.
        assertEquals(MASTERCARD, card.type)
        assertEquals(EXPIRING, card.creditCardStatus)
        // Without a payment method or card, the product type names the method.
        assertEquals(GOOGLE, subs.inactiveSubscriptionsItems[0].paymentMethod.type)
        // activePids lists every pid in input order, including the inactive and dropped entries.
        assertEquals(listOf("p1", "p2", "p3", "p4"), subs.activePids())
    }

    @Test
    fun acceptsASingleObjectAndMatchesRenewalStatusExactly() {
        // A single object is accepted in place of an array.
        val single = item("p1", "x", "@daysLeft" to 12, "@recursionStatus" to "suspended")
        val active = Subscriptions(JSONObject().put("subscription", single)).activeSubscriptionsItems.single()
        // productLength 30 minus daysLeft 12 gives 18.
        assertEquals(18, active.daysFromActivation)
        assertEquals(RenewalStatus.SUSPENDED, active.renewalStatus)
        val statuses = listOf("active", "pending", "deactivated", "Active")
        // Each entry's pid and product id equal its status string, so none are dropped as
        // duplicates, and all are active because none has a forbidden code.
        val subs = subscriptions(*statuses.map { item(it, it, "@recursionStatus" to it) }.toTypedArray(), item("none", "none"))
        // Matching is exact: "Active" and a missing status both give NOT_AVAILABLE.
        assertEquals(listOf(RenewalStatus.ACTIVE, RenewalStatus.PENDING, RenewalStatus.DEACTIVATED,
            RenewalStatus.NOT_AVAILABLE, RenewalStatus.NOT_AVAILABLE), subs.activeSubscriptionsItems.map { it.renewalStatus })
    }

    @Test
    fun entitlementByPriceTypeFollowsCanAccessThenTheForbiddenCode() {
        // Each forbidden code gives its own status when access is denied. The two "later" entries,
        // one without access and one with it, give USER_ENTITLED. "both" has access despite code
        // 532, so canAccess decides first.
        val subs = subscriptions(
            item("devices", "a", code = "532"), item("mobile", "b", code = "5321"), item("desktop", "c", code = "5322"),
            item("blocked", "d", code = "531"), item("ads", "e", code = "921"),
            item("later", "f", canAccess = false), item("later", "g"),
            item("both", "h", code = "532", canAccess = true),
        )
        val expected = mapOf(
            "devices" to EntitlementStatus.MAX_DEVICES_COUNT_EXCEEDED,
            "mobile" to EntitlementStatus.MAX_MOBILE_DEVICES_COUNT_EXCEEDED,
            "desktop" to EntitlementStatus.MAX_DESKTOP_DEVICES_COUNT_EXCEEDED,
            "blocked" to EntitlementStatus.DEVICE_BLOCKED,
            "ads" to EntitlementStatus.ADS_SUBSCRIPTION_NEEDS_OPT_IN,
            "later" to EntitlementStatus.USER_ENTITLED,
            "both" to EntitlementStatus.USER_ENTITLED,
            "unknown" to EntitlementStatus.USER_NOT_ENTITLED,
        )
        // The pid is the assertion message, so a failure names the price type.
        expected.forEach { (pid, status) -> assertEquals(pid, status, subs.isUserEntitledForPriceType(pid)) }
    }

    @Test
    fun aMalformedPayloadGivesNoSubscriptionsButPriceTypeZeroStaysEntitled() {
        // A single entry without "@pid" empties both lists, not just that entry.
        val subs = subscriptions(item("p1", "x"), item("p2", "y").apply { remove("@pid") })
        assertTrue(subs.activeSubscriptionsItems.isEmpty() && subs.inactiveSubscriptionsItems.isEmpty())
        assertEquals(EntitlementStatus.USER_NOT_ENTITLED, subs.isUserEntitledForPriceType("p1"))
        // Price type "0" is entitled even when no entry has it.
        assertEquals(EntitlementStatus.USER_ENTITLED, subs.isUserEntitledForPriceType("0"))
    }

    @Test
    fun exceededDeviceLimitIsReportedOnlyWithADeviceCountFlag() {
        val subs = subscriptions(
            item("full", "x", "@deviceAccessExceededLimit" to "3", "@sfdcOrderLineId" to "A", code = "5322"),
            item("blocked", "y", "@deviceAccessExceededLimit" to "3", "@sfdcOrderLineId" to "B", code = "531"),
        )
        // The limit is returned for code 5322 but is null for 531, even though both entries carry
        // one.
        assertEquals("3", subs.deviceAccessExceededLimitForPriceType("full"))
        assertNull(subs.deviceAccessExceededLimitForPriceType("blocked"))
        // Order line ids of all entries, joined with "|" in input order.
        assertEquals("A|B", subs.orderLine())
    }

    @Test
    fun subscriptionTypeAndAccessModelComeFromTheConfiguration() {
        val config = InAppConfigFixture.json().put("subscription_types", JSONArray()
            .put(JSONObject().put("subscription_name", "full").put("categories", JSONArray(listOf("news", "sport")))
                .put("pids", JSONArray(listOf("p1", "p2"))))
            .put(JSONObject().put("subscription_name", "news").put("categories", JSONArray(listOf("news")))
                .put("pids", JSONArray(listOf("p1")))))
            .put("access_model", JSONObject().put("family_child_access_model", "child")
                .put("family_parent_access_model", "parent"))
        // Replaces the InApp configuration with one that defines two subscription types and two
        // access-model names.
        InApp.configure(contextWithAssets(mapOf("inapp_config.json" to config.toString())),
            FormattingConfiguration(",", "€", "d", "w", "m", "y"))

        val newsOnly = subscriptions(item("p1", "x", "@catsub" to "news|extra", "@accessModel" to "parent"))
        // The categories "news|extra" cover only the "news" type, and pid p1 alone matches the
        // pids of "news".
        assertEquals("news", newsOnly.subscriptionType())
        assertEquals("news", newsOnly.subscriptionTypeByPids())
        // "parent" equals the configured family_parent_access_model value.
        assertEquals(AccessModelTypes.FAMILY_PARENT, newsOnly.accessModelTypeForPriceType("p1"))

        val both = subscriptions(item("p1", "x", "@catsub" to "news|extra"),
            item("p2", "y", "@catsub" to "sport,other", "@accessModel" to "child"))
        // Together the two entries cover news and sport, and pids p1 and p2, which gives "full".
        assertEquals("full", both.subscriptionType())
        assertEquals("full", both.subscriptionTypeByPids())
        assertEquals(AccessModelTypes.FAMILY_CHILD, both.accessModelTypeForPriceType("p2"))
        // An entry without "@accessModel" is STANDARD.
        assertEquals(AccessModelTypes.STANDARD, both.accessModelTypeForPriceType("p1"))
    }

    @Test
    fun cardBrandComesFromTheCardNumberAndOverridesTheMethodName() {
        val numbers = listOf("341111111111111", "30100000000000", "6011000000000004", "2014000000000000", "3530111333300000",
            "2221000000000009", "5018000000000009", "4111111111111111", "9999990000000000", "****1111",
            "371449635398431", "4711111111111111")
        // The given number decides the brand and overrides the "Paypal" method name. A masked
        // number and an unmatched number both give OTHER.
        assertEquals(listOf(AMEX, DINERS, DISCOVER, ENROUTE, JCB, MASTERCARD, MAESTRO, VISA, OTHER, OTHER, AMEX, VISA),
            numbers.map { PaymentMethod("Paypal", "2024-01-01", it, "12/30", null).type })
    }

    @Test
    fun cardStatusIsCaseInsensitiveAndUnknownValuesAreNotValid() {
        // Status matching ignores case, any other value gives NOT_VALID, and null gives UNKNOWN.
        assertEquals(listOf(EXPIRED, EXPIRING, VALID, NOT_VALID, UNKNOWN), listOf("EXPIRED", "Expiring", "valid", "blocked", null)
            .map { PaymentMethod("x", null, "4111111111111111", null, it).creditCardStatus })
    }

    @Test
    fun withoutACardTheMethodNameDecidesAndCardFieldsStayEmpty() {
        // With an empty card number the method name decides: "Paypal" gives PAYPAL but "paypal"
        // gives OTHER.
        assertEquals(listOf(PAYPAL, OTHER, GOOGLE, ITUNES, CARTADOCENTE), listOf("Paypal", "paypal", "google", "itunes", "Carta Docente")
            .map { PaymentMethod(it, "d", "", "12/30", "valid").type })
        val noCard = PaymentMethod("Paypal", "2024-01-01", null, "12/30", "valid")
        // With a null card number the payment date and expiry date are null and the status is
        // UNKNOWN, whatever values were passed.
        assertEquals(listOf(null, null, UNKNOWN), listOf(noCard.paymentDate, noCard.creditCardExpiryDate, noCard.creditCardStatus))
    }
}
