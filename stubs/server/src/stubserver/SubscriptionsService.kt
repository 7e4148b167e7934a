/*
 * The subscriptions service of the stub server: the inapp library's calls other than the catalogs.
 * check_subscription and check_subscription_extended answer from the items stored for the user id the app sends
 * ([StubServer.subscriptions]: none by default, so every user is unpaid; only test code puts items there), as the
 * service would for the device asking: each user's subscription counts the devices it is used on, and a device beyond
 * [maxDevices] gets the items without access and the forbidden code 532 (MAX_DEVICES_COUNT_EXCEEDED).
 * get_devices lists those devices with the limit, the latest reset date and whether a reset is allowed (once every
 * [resetIntervalDays]); reset_devices forgets them. extend_subscription and swg_restore_entitlements store what they
 * are sent (there is no store to verify a receipt or an entitlement with, so neither makes a user paid);
 * send_activation_email records the mail for an activation id of a stored item. State in memory.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class SubscriptionsService(private val server: StubServer) {

    /** How many devices one user's subscription may be used on. */
    @Volatile var maxDevices = 2
    /** Days that must pass after a reset before the devices can be reset again. */
    @Volatile var resetIntervalDays = 30L
    /** The devices (udid) each user's subscription was used on, in order of first use. */
    val devices = ConcurrentHashMap<String, MutableList<String>>()
    /** The date of each user's latest device reset. */
    val resetDates = ConcurrentHashMap<String, LocalDate>()
    /** The receipts extend_subscription was sent, oldest first: the form's fields (userid, udid, receiptId, ...). */
    val receipts: MutableList<Map<String, String>> = CopyOnWriteArrayList()
    /** The restore requests swg_restore_entitlements was sent, oldest first. */
    val restores: MutableList<JsonObject> = CopyOnWriteArrayList()
    /** The activation ids an activation mail was sent for, oldest first. */
    val activationMails: MutableList<String> = CopyOnWriteArrayList()

    init {
        server.route(CHECK) { r -> answer(items(r.query["userid"], r.query["udid"])?.let { list ->
            JsonObject().apply { add("subscription", JsonArray().apply { list.forEach(::add) }) }
        }) }
        server.route("$CHECK/extended") { r -> answer(items(r.query["userid"], r.query["udid"])?.firstOrNull()?.let {
            JsonObject().apply { add("subscription", it) }
        }) }
        server.route("$CHECK/extend") { r ->
            if (r.method != "POST") return@route null
            val form = form(r.body)
            if (form["userid"].isNullOrEmpty() || form["receiptId"].isNullOrEmpty()) fail(400, "missing receipt")
            else { receipts += form; status(200, "receipt stored") }
        }
        server.route("/inapp/swg/restore") { r ->
            if (r.method != "POST") return@route null
            restores += JsonParser.parseString(r.body).asJsonObject
            status(200, "no entitlement to restore")
        }
        server.route("/inapp/devices/") { r ->
            val parts = r.path.removePrefix("/inapp/devices/").split('/')
            when {
                parts.size == 2 -> deviceList(parts[0])
                parts.size == 3 && parts[2] == "reset" -> reset(parts[0])
                else -> null
            }
        }
        server.route("/inapp/activation/email/") { r ->
            val id = r.path.removePrefix("/inapp/activation/email/")
            if (server.subscriptions.values.none { list -> list.any { it["@activationId"]?.asString == id } })
                fail(404, "unknown activation id")
            else { activationMails += id; status(200, "activation mail sent") }
        }
    }

    /**
     * The items stored for [user] as seen from the device [udid], or null for none. A device the subscription is not
     * yet used on is counted when there is room, else its items lose access with the code 532.
     */
    private fun items(user: String?, udid: String?): List<JsonObject>? {
        val stored = server.subscriptions[user ?: return null]?.takeIf { it.isNotEmpty() } ?: return null
        val seen = devices.computeIfAbsent(user) { CopyOnWriteArrayList() }
        val allowed = synchronized(seen) {
            udid.isNullOrEmpty() || udid in seen || (seen.size < maxDevices).also { if (it) seen += udid!! }
        }
        return if (allowed) stored.toList() else stored.map { item ->
            if (item["@canAccess"]?.asBoolean != true) item
            else item.deepCopy().apply { addProperty("@canAccess", false); addProperty("@accessForbiddenCode", "532") }
        }
    }

    private fun deviceList(user: String) = StubServer.Reply(200, JsonObject().apply {
        addProperty("latestResetDate", resetDates[user]?.toString())
        addProperty("canReset", canReset(user))
        add("deviceList", JsonArray().apply { devices[user].orEmpty().forEach { udid ->
            add(JsonObject().apply {
                addProperty("deviceName", udid)
                addProperty("maxDevicesNumber", maxDevices.toString())
                addProperty("associatedDevicesNumber", "1")
            })
        } })
    }.toString())

    private fun reset(user: String): StubServer.Reply {
        if (!canReset(user)) return fail(403, "devices already reset on ${resetDates[user]}")
        devices.remove(user)
        resetDates[user] = LocalDate.now()
        return status(200, "devices reset")
    }

    private fun canReset(user: String) = resetDates[user]?.let { !LocalDate.now().isBefore(it.plusDays(resetIntervalDays)) } ?: true

    /** The service's answer to a check: "null" when there are no subscriptions. */
    private fun answer(body: JsonObject?) = StubServer.Reply(200, body?.toString() ?: "null")

    private fun status(code: Int, description: String) = StubServer.Reply(code, JsonObject().apply {
        addProperty("statusCode", code)
        addProperty("statusDescription", description)
    }.toString())

    /** An error as the library reads it: error.code and error.message. */
    private fun fail(code: Int, message: String) = StubServer.Reply(code, JsonObject().apply {
        add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) })
    }.toString())

    private fun form(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    companion object {
        private const val CHECK = "/inapp/subscriptions"
    }
}
