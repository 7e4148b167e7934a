/*
 * Wraps the Didomi consent SDK: it starts the SDK, reports whether the consent notice is needed,
 * and opens the preferences screen. The user's choices there become local flags and analytics
 * events. The singleton holds one EventListener at a time; each opening of the preferences
 * unregisters the previous listener, and each click handler unregisters it after running. Choices
 * are saved to sharedPreferences as a fully-accepted flag and a limited-ads flag, then default
 * topics are added and the caller's onUpdateView runs. The preference, agree-all and JavaScript
 * calls are deferred through onReady until the SDK has finished initializing.
 */
package it.rcs.gazzettaflash.manager

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.models.CurrentUserStatus
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.manager.analytics.AdobeAnalyticsManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences

class DidomiManager {

    /**
     * The listener registered by the latest onShowPreferences call, kept so it can be removed
     * before a new one is added or after a click is handled.
     */
    internal var listener: EventListener? = null

    companion object {
        @Volatile
        private var INSTANCE: DidomiManager? = null

        fun get(): DidomiManager {
            return INSTANCE ?: synchronized(this) {
                if (INSTANCE == null) {
                    INSTANCE = DidomiManager()
                }
                INSTANCE!!
            }
        }
    }

    fun initDidomi(app: App){
        // Failures are logged and swallowed, so the caller continues even when the SDK did not
        // start.
        try {
            Didomi.getInstance().initialize(
                app,
                DidomiInitializeParameters(
                    "YOUR_DIDOMI_API_KEY"
                )
            )
            Didomi.getInstance().onReady {
            }
        } catch (e: Exception) {
            Log.e("App", "Error while initializing the Didomi SDK", e)
        }
    }

    fun showConsentNotice() : Boolean {
        // Returns false while the SDK is not ready yet, even if consent would later turn out to be
        // needed.
        return Didomi.getInstance().isReady && Didomi.getInstance().shouldConsentBeCollected()
    }

    fun showPreferences(activity: AppCompatActivity, onUpdateView: () -> Unit) {
        AnalyticsManager.get().trackEventPrivacyBanner("preferenze")
        onShowPreferences(activity, onUpdateView = onUpdateView)
    }

    /**
     * Sends the same analytics label as showPreferences; only the initial tab differs.
     */
    fun showVendors(activity: AppCompatActivity, onUpdateView: () -> Unit) {
        AnalyticsManager.get().trackEventPrivacyBanner("preferenze")
        onShowPreferences(activity, true, onUpdateView)
    }

    fun onUserAgreeToAll(onUpdateView: () -> Unit){
        AnalyticsManager.get().trackEventPrivacyBanner("accetta")
        // The agreement and the view refresh run only once the SDK is ready, so onUpdateView may
        // run after this method returns.
        Didomi.getInstance().onReady {
            Didomi.getInstance().setUserAgreeToAll()
            onUpdateView()
        }
    }

    fun onDidomiJavaScriptCode(onEvaluate: (String) -> Unit){
        Didomi.getInstance().onReady{
            // The script is delivered asynchronously through onEvaluate, once the SDK is ready.
            onEvaluate(Didomi.getInstance().getJavaScriptForWebView())
        }
    }

    internal fun addDefaultTopicsSubscription(onUpdateView: () -> Unit) {
        TopicsManager.get().addDefaultTopics(true)
        // onUpdateView runs right after the topics call returns, on the same thread.
        onUpdateView()
    }

    internal fun manageTopicsSubscription(onUpdateView: () -> Unit) {
        addDefaultTopicsSubscription {
            onUpdateView()
        }
    }

    private fun onShowPreferences(
        activity: AppCompatActivity,
        shouldShowVendors: Boolean = false,
        onUpdateView: () -> Unit
    ) {
        Didomi.getInstance().onReady {
            // The flag picks the screen tab: "vendors" from showVendors, "purposes" from
            // showPreferences.
            val viewToShow = if (shouldShowVendors) "vendors" else "purposes"
            Didomi.getInstance().showPreferences(activity, viewToShow)
            AdobeAnalyticsManager.get().trackShowPreferencePrivacyBanner()
            val eventListener = object : EventListener() {
                // Agreeing to everything marks consent as full and ads as not limited before
                // refreshing the view.
                override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
                    super.preferencesClickAgreeToAll(event)
                    // L'utente ha accettato tutto
                    sharedPreferences.setDidomiFullyAccepted(true)
                    sharedPreferences.setLimitedAds(false)
                    AdobeAnalyticsManager.get().trackEventPreferenceBanner("accetta")
                    Log.d(javaClass.simpleName, event.toString())
                    addDefaultTopicsSubscription {
                        // Aggiorno la view
                        onUpdateView()
                    }
                    // The field holds this same listener, since opening the preferences again
                    // removes older listeners before adding a new one; removing it makes the
                    // listener one-shot.
                    listener?.let { Didomi.getInstance().removeEventListener(it) }
                }

                override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
                    super.preferencesClickDisagreeToAll(event)
                    sharedPreferences.setDidomiFullyAccepted(false)
                    // CHECK -> LIMITED
                    // UNCHECK -> NOT LIMITED
                    sharedPreferences.setLimitedAds(true)
                    // Disagreeing to everything always sets limited ads and clears the
                    // fully-accepted flag.
                    AdobeAnalyticsManager.get().trackEventPreferenceBanner("rifiuta")
                    Log.d(javaClass.simpleName, event.toString())
                    manageTopicsSubscription {
                        // Aggiorno la view
                        onUpdateView()
                    }
                    listener?.let { Didomi.getInstance().removeEventListener(it) }
                }

                // Salva selezione(checkbox)
                override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
                    super.preferencesClickSaveChoices(event)
                    Log.d(javaClass.simpleName, event.toString())
                    val didomiCookiesShared = Didomi.getInstance().currentUserStatus.purposes
                    // Check -> LIMITED
                    // UnCheck -> Non -> LIMITED
                    if (checkDidomiForLimitedADS(didomiCookiesShared))
                        sharedPreferences.setLimitedAds(true)
                    else
                        sharedPreferences.setLimitedAds(false)
                    val isDidomiPurpossesFullyAccepted =
                        isDidomiPurposesFullyAccepted(Didomi.getInstance().currentUserStatus.purposes)
                    val isDidomiVendorsFullyAccepted =
                        isDidomiVendorsFullyAccepted(Didomi.getInstance().currentUserStatus.vendors)
                    // Controllo pagina su cui l'utente ha fatto click per salvare
                    if (isDidomiPurposesFullyAccepted(Didomi.getInstance().currentUserStatus.purposes)) {
                        AdobeAnalyticsManager.get().trackEventPreferenceBanner("salva_accetta")
                    } else if (Didomi.getInstance().currentUserStatus.purposes.values.none { it.enabled }) {
                        AdobeAnalyticsManager.get().trackEventPreferenceBanner("salva_rifiuta")
                    } else {
                        AdobeAnalyticsManager.get().trackEventPreferenceBanner("salva")
                    }
                    // Full acceptance needs every purpose and every vendor enabled; accepting all
                    // purposes but refusing one vendor stores false.
                    sharedPreferences.setDidomiFullyAccepted((isDidomiPurpossesFullyAccepted && isDidomiVendorsFullyAccepted))

                    manageTopicsSubscription {
                        // Aggiorno la view
                        onUpdateView()
                    }

                    listener?.let { Didomi.getInstance().removeEventListener(it) }
                }

            }
            // Unregisters any listener left from an earlier opening whose dialog was closed
            // without a click, so only one listener reacts to the next choice.
            listener?.let { Didomi.getInstance().removeEventListener(it) }
            listener = eventListener
            Didomi.getInstance().addEventListener(eventListener)
        }
    }

    /**
     * Returns true for an empty map, because filtering leaves nothing behind.
     */
    internal fun isDidomiPurposesFullyAccepted(didomiPurposes: Map<String, CurrentUserStatus.PurposeStatus>): Boolean {
        // Iteriamo tutte le coppie chiave-valore e filtriamo.
        // Serve per calcolare quando "Salva" viene cliccato nella schermata "preferenze"
        // mi serve settare il valore controllando che il flag enable sia uguale a TRUE per tutta la lista.
        return didomiPurposes.filterNot { purpose ->
            purpose.component2().enabled
        }.isEmpty() // Verifica che la lista sia vuota.
    }

    /**
     * Same rule as for purposes: any disabled vendor gives false, and an empty map gives true.
     */
    internal fun isDidomiVendorsFullyAccepted(didomiVendors: Map<String, CurrentUserStatus.VendorStatus>): Boolean {
        // Iteriamo tutte le coppie chiave-valore e filtriamo.
        // Serve per calcolare quando "Salva" viene cliccato nella schermata "preferenze"
        // mi serve settare il valore controllando che il flag enable sia uguale a TRUE per tutta la lista.
        return didomiVendors.filterNot { currentUserStatus ->
            currentUserStatus.component2().enabled
        }.isEmpty() // Verifica che la lista sia vuota.
    }

    internal fun checkDidomiForLimitedADS(didomiPurposes: Map<String, CurrentUserStatus.PurposeStatus>): Boolean {
        // Limitato se uno dei due purpose presenti risulta disabilitato
        val cookies = didomiPurposes["cookies"]?.enabled
        // A missing key gives null, which is not equal to false, so an absent purpose never limits
        // ads. Example: cookies enabled and use_limited_data_to_select_content disabled gives
        // true, while both enabled or both absent gives false.
        val limitedADS = cookies == false || didomiPurposes["use_limited_data_to_select_content"]?.enabled == false
        return limitedADS
    }

}
