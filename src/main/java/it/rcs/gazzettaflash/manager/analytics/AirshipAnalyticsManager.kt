/*
 * Sends Airship custom events for screen views, purchases and subscribe-button clicks. It also
 * keeps the channel's subscription_type attribute in step with the user's subscription. One lazily
 * created instance is shared through get(). Each event method builds a CustomEvent, adds its
 * string properties and hands it to trackEvent, while the attribute methods edit the channel
 * directly.
 */
package it.rcs.gazzettaflash.manager.analytics

import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent

class AirshipAnalyticsManager {
    companion object {
        @Volatile
        private var INSTANCE: AirshipAnalyticsManager? = null
        private const val SUBSCRIPTION_TYPE = "subscription_type"

        fun get(): AirshipAnalyticsManager = INSTANCE ?: synchronized(this) {
            INSTANCE ?: AirshipAnalyticsManager().also { INSTANCE = it }
        }
    }

    private fun trackEvent(event: CustomEvent){
        event.track()
    }

    //Tracking
    fun trackEventWall(){
        trackEvent(
            CustomEvent.Builder("screen_view_wall")
                .build()
        )
    }

    fun trackEventTab(tabName: String, section: String){
        val event = CustomEvent.Builder("screen_view_tab")
        event.addProperty("tab_name",tabName)
        event.addProperty("section",section)
        trackEvent(event.build())
    }

    fun trackEventPurchase(purchaseType:String, section: String){
        val event = CustomEvent.Builder("event_purchase")
        event.addProperty("purchase_type",purchaseType)
        event.addProperty("section",section)
        trackEvent(event.build())
    }

    fun trackEventSubscribeBtnHpClick(){
        trackEvent(
            CustomEvent.Builder("subscribe_button_click")
                .build()
        )
    }

    //Attributes
    fun trackInactiveSubscription(){
        UAirship.shared().channel.editAttributes().run {
            removeAttribute(SUBSCRIPTION_TYPE)
            apply()
        }
    }

    fun trackActiveSubscription(subscriptionType : String?){
        // A null type is ignored, so any stored attribute stays as it was; only
        // trackInactiveSubscription removes it.
        if(subscriptionType!=null) {
            val attr = UAirship
                .shared()
                .channel
                .editAttributes()
            attr.setAttribute(SUBSCRIPTION_TYPE, subscriptionType)
            attr.apply()
        }
    }
}
