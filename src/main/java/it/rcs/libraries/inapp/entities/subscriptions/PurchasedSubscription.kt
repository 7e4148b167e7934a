/*
 * Wraps the nested "subscription" object of a JSON response, parsing it once at construction and
 * exposing its pid and access flag.
 */
package it.rcs.libraries.inapp.entities.subscriptions

import org.json.JSONObject

class PurchasedSubscription(jsonData: JSONObject) {
    private val subscription: PurchasedSubscriptionItem = PurchasedSubscriptionItem(
        jsonData.getJSONObject(
            SUBSCRIPTION
        )
    )

    val pid: String
        get() {
            return subscription.pid
        }

    /**
     * Only "true", in any letter case, gives true; any other text gives false.
     */
    val canAccess: Boolean
        get()  { return subscription.canAccess.toBoolean() }

    companion object {
        const val SUBSCRIPTION = "subscription"
    }
}
