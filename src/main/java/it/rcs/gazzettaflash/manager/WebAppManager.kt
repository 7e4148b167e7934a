/*
 * Routes JSON messages from a web page shown in a WebView to native actions. Depending on the
 * message type, it opens a screen, starts an intent, records an analytics event, updates stored
 * preferences or sends data back to the page. parseWebAppInterfaceMessage parses the message and
 * switches on its type field. It then hands off either to the navigation and webapp callbacks
 * supplied by the caller or to the private helpers below, which wrap sendDataToWebapp between
 * loading(true) and loading(false). The instance from get() keeps no state of its own; persisted
 * data lives in sharedPreferences and in the topic and subscription managers.
 */
package it.rcs.gazzettaflash.manager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.webkit.WebView

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.interfaces.NavigationCommentsInterface
import it.rcs.gazzettaflash.interfaces.NavigationInterface
import it.rcs.gazzettaflash.interfaces.OnBoardingNavigationInterface
import it.rcs.gazzettaflash.interfaces.WebViewInterface
import it.rcs.gazzettaflash.manager.analytics.AdobeAnalyticsManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.ToolbarIconsStatic
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.advPositionsRefreshJSON
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.appendQueryParamValues
import it.rcs.gazzettaflash.utilities.createPassionsLocal
import it.rcs.gazzettaflash.utilities.getDateFromString
import it.rcs.gazzettaflash.utilities.getRequestLoginStatusJSON
import it.rcs.gazzettaflash.utilities.getStringList
import it.rcs.gazzettaflash.utilities.getTopicList
import it.rcs.gazzettaflash.utilities.isMCWidgetURL
import it.rcs.gazzettaflash.utilities.sendDataToWebapp
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.shareAction
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.gazzettaflash.utilities.subscribedPushTopicsJSON
import it.rcs.gazzettaflash.utilities.subscribedPushTopicsMyGazzettaJSON
import it.rcs.gazzettaflash.utilities.transformUrlForMatchCenter
import it.rcs.gazzettaflash.utilities.whiteListDomains

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WebAppManager {
    companion object {
        /**
         * Volatile so that an instance written under the lock is visible to threads that read it
         * without locking.
         */
        @Volatile private var instance: WebAppManager? = null
        /**
         * Double-checked creation: the unlocked read is fast once the instance exists, and the
         * second check inside synchronized stops two threads that both saw null from building two
         * instances.
         */
        fun get() = instance ?: synchronized(this) {
            instance ?: WebAppManager().also { instance = it }
        }
    }

    /**
     * Return true se si ha ha ricevuto un messaggio al quale è corrisposta una funzionalità, prima di restituire se una azione è stata
     * svolta oppure ancora no, svolge l'azione relativa
     * @param activity: activity
     * @param webview: webView utilizzato per gestire il messaggio
     * @param appsFlyerArticleEvent: evento da attivare su appsflyer quando si apre un articolo
     * @param onBoardingNavigationCallback: azione da eseguire quando si richiede l'apertura di un onboarding
     * @param navigationCallback: azione da eseguire quando si richiede la navigazione ad altri toolbar
     * @param navigationCommentsCallback: azione da eseguire quando si richiede la navigazione ai commenti
     * @param webappCallback: azione di girarvolta al webapp, esempio se si vuole chiudere questa stessa webview
     * @param message: testo del messaggio
     * @param isMyGazzettaPreferences: true se si provine do my passion preferences
     * @param isMyGazzettaTab: terminato lo stringhe passioni, è necessario tornare al tab my gazzetta
     */
    fun parseWebAppInterfaceMessage(context: Context?, activity: Activity, webview: WebView?, appsFlyerArticleEvent: String?, onBoardingNavigationCallback: OnBoardingNavigationInterface? = null,
                                    navigationCallback: NavigationInterface? = null, navigationCommentsCallback: NavigationCommentsInterface? = null,
                                    webappCallback: WebViewInterface, message: String, isMyGazzettaPreferences:Boolean? = false, isMyGazzettaTab:Boolean? = false)
            :Boolean{
        // Only JSONException is caught, so a malformed message or a getJSONArray call on a missing
        // key ends in false, while any other exception propagates to the caller.
        try
        {
            // Throws JSONException when message is not a JSON object, so a non-JSON string from
            // the page returns false.
            val root = JSONObject(message)
            // optString yields an empty string for a missing type, which matches no branch and
            // reaches the final return false.
            val type: String? = root.optString("type")
            // Null when the key is absent or is not an object; the branches read its fields
            // through safe calls.
            val payload: JSONObject? = root.optJSONObject("payload")

            if(type == null) return false
            // Every recognised type returns true, even those that do nothing, so the result tells
            // whether the type is known, not whether an action succeeded.
            when (type) {
                "catalog" -> {
                    // Users without a full subscription get the showcase with an empty offer tab
                    // id; subscribed users get an error instead of a purchase screen.
                    if(!InAppManager.get().userHasFullSubscription())
                        navigationCallback?.onOpenShowcase(true, "")
                    else
                        navigationCallback?.onShowAlreadySubscribedError()
                    return true
                }

                "is_premium_article" -> {
                    // Falls back to false both when payload is missing and when is_premium is
                    // absent.
                    val isPremium = payload?.optBoolean("is_premium", false) ?: false
                    context?.let { context ->
                        AnalyticsManager.get().trackArticle(context, appsFlyerArticleEvent, isPremium)
                    }
                    return true
                }

                "comments" -> {
                    // optString returns an empty string rather than null for a missing url, so in
                    // that case the let block still runs and onOpenComments receives an empty
                    // string.
                    payload?.optString("url")?.let {
                        navigationCallback?.onOpenComments(it)
                    }
                    return true
                }

                "article-uuid" -> {
                    webappCallback.onArticleUUID(payload?.optString("uuid")!!)
                    return true
                }

                "premium_wall_tab_selected" -> {
                    // Acknowledged with true, but no native action is taken; the same holds for
                    // premium_wall_blocked.
                    return true
                }

                "premium_wall_blocked" -> {
                    return true
                }

                "premium_wall_purchase" -> {
                    // The payload's offer_tab_id selects the tab, unlike the catalog branch, which
                    // passes an empty one.
                    navigationCallback?.onOpenShowcase(true, payload?.optString("offer_tab_id")!!)
                    return true
                }

                "internal-native-navigation" -> {
                    payload?.optString("url")?.let {
                        val url = it
                        //controlla la provenienza/whitelist del dominio
                        if(whiteListDomains(url)) {
                            // Posted to the main looper, so the Adobe lookup always starts on the
                            // main thread, even when this method is called from another thread.
                            Handler(Looper.getMainLooper()).post {
                                //adobe visitor info
                                AdobeAnalyticsManager.get().getUrlWithAdobeVisitorInfo(appendQueryParamValues(url)) { urlWithAdobeVisitorInfo ->
                                    activity.runOnUiThread(Runnable {
                                        webview?.loadUrl(urlWithAdobeVisitorInfo)
                                    })
                                }
                            }
                        }
                        else
                            navigationCallback?.onOpenBrowser(url)
                    }
                    return true
                }

                "OPEN_NATIVE_ARTICLE" -> {
                    payload?.optString("url")?.let {
                        //controlla la provenienza/whitelist del dominio
                        if(whiteListDomains(it)) {
                            // Whitelisted article URLs open in a native detail screen with a
                            // transition, after transformUrlForMatchCenter rewrites them.
                            navigationCallback?.onOpenDetail(appsFlyerArticleEvent, toolbarIconsStatic = ToolbarIconsStatic(true), url = transformUrlForMatchCenter(context,it), withTransitionAnimation = true)
                        }
                        else
                            navigationCallback?.onOpenBrowser(it)
                    }
                    return true
                }

                "OPEN_MENU_ITEM" -> {
                    // Passes menuItemId to onNavigateStructure; native-navigation does the same
                    // with the id key.
                    navigationCallback?.onNavigateStructure(payload?.optString("menuItemId")!!)
                    return true
                }
                "download" -> {
                    payload?.optString("url")?.let {
                        // Opens the URL in whatever app handles ACTION_VIEW for it, with no
                        // whitelist check.
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(it)
                        context?.startActivity(i)
                    }
                    return true
                }
                "hot-topic" -> {
                    payload?.optString("url")?.let {
                        //controlla la provenienza/whitelist del dominio
                        if(whiteListDomains(it)) {
                            // There are three outcomes: a whitelisted match-center widget URL
                            // opens as a detail, any other whitelisted URL opens as a hot topic
                            // titled with the payload name, and a non-whitelisted URL goes to the
                            // browser.
                            if(isMCWidgetURL(it)){
                                navigationCallback?.onOpenDetail(appsFlyerArticleEvent, toolbarIconsStatic = ToolbarIconsStatic(true), url = transformUrlForMatchCenter(context,it), withTransitionAnimation = true)
                            }
                            else
                                payload.optString("name")?.let{ title->
                                    navigationCallback?.onOpenHotTopic(ToolbarIconsStatic(false,false),title,it)
                                }

                        }
                        else
                            navigationCallback?.onOpenBrowser(it)
                    }
                    return true
                }
                "survey" -> {
                    payload?.optString("url")?.let {
                        // Survey URLs open in the detail screen whatever their domain, with
                        // default toolbar icons and no transition flag.
                        navigationCallback?.onOpenDetail(appsFlyerArticleEvent, toolbarIconsStatic = ToolbarIconsStatic(), url = it)
                    }
                    return true
                }
                "prima-pagina" -> {
                    payload?.optString("url")?.let {
                        // Goes to the external browser whatever the domain, with no whitelist
                        // check.
                        navigationCallback?.onOpenBrowser(it)
                    }
                    return true
                }
                "in-app-purchase" -> {
                    // Only shows an informational alert; no purchase flow starts here.
                    context?.let { ctx ->
                        ctx.getString(R.string.user_want_to_buy_offer)?.let {
                            showAlert(ctx, message = it)
                        }
                    }
                    return true
                }
                "native-navigation" -> {
                    navigationCallback?.onNavigateStructure(payload?.optString("id")!!)
                    return true
                }
                "LANDING_MATCH" -> { //landingmatch
                    payload?.optString("url")?.let {
                        navigationCallback?.onOpenDetail(appsFlyerArticleEvent, toolbarIconsStatic = ToolbarIconsStatic(true), url = it)
                    }
                    return true
                }
                "BACK_REQUEST" -> {
                    webappCallback.goBack()
                    return true
                }
                "SAVE_SYSTEM_CALENDAR" -> { //calendario
                    val url = payload?.optString("url")
                    val title = payload?.optString("title")
                    val description = payload?.optString("description")
                    val date = payload?.optString("date")
                    // Any of these fields may be null when payload or a key is missing; they are
                    // passed on unchanged.
                    saveCalendarEventAction(context,date,title,description,url)
                    return true
                }
                "SOCIAL_SHARE" -> {
                    val url = payload?.optString("url")
                    val title = payload?.optString("title")
                    context?.resources?.getString(R.string.action_match_center_share)
                    title?.length
                    // Title and url may be null when payload is missing; shareAction receives them
                    // as read.
                    shareAction(context, title, url)
                    return true
                }
                "SUBSCRIBED_NOTIFICATION_LIST" -> {
                    // Answers a list request by pushing the subscribed topics back to the page.
                    sendTopics(webview, webappCallback)
                    return true
                }
                "SUBSCRIBED_NOTIFICATION_LIST_MYGAZZETTA" -> {
                    sendMyGazzettaPassions(webview, webappCallback)
                    return true
                }
                "SUBSCRIBE_NOTIFICATION_TOPIC" -> {
                    val topic = payload?.optString("topic")
                    // true subscribes and false unsubscribes; the updated list is then sent back
                    // so the page reflects the change.
                    TopicsManager.get().topicToggle(topic,true)
                    sendTopics(webview, webappCallback)
                    return true
                }
                "UNSUBSCRIBE_NOTIFICATION_TOPIC" -> {
                    val topic = payload?.optString("topic")
                    TopicsManager.get().topicToggle(topic,false)
                    sendTopics(webview, webappCallback)
                    return true
                }

                "REQUEST_LOGIN_STATUS" -> {
                    sendLoginStatusAction(context,webview,webappCallback)
                    return true
                }
                "LOGIN_REQUEST" -> {
                    sendLoginRequest(navigationCallback, navigationCommentsCallback)
                    return true
                }
                "save-passions" -> {
                    // getJSONArray throws JSONException when passions is missing, so the message
                    // returns false before any coroutine starts; a null payload instead leaves
                    // passions null.
                    val passions: JSONArray? = payload?.getJSONArray("passions")
                    // Runs the preference write on the IO dispatcher in a new scope not tied to
                    // the activity. It then switches to Main, so the navigation callbacks run only
                    // after the passions are stored.
                    CoroutineScope(Dispatchers.IO).launch {
                        sharedPreferences.passionsLocal = @Suppress("IMPLICIT_CAST_TO_ANY") passions?.let { it.getStringList() }.createPassionsLocal()
                        withContext(Dispatchers.Main) {
                            // From the My Gazzetta tab, the page reloads with the notifications
                            // URL when appServices provides one; otherwise onboarding is opened
                            // with "2".
                            if (isMyGazzettaTab == true) {
                                appServices?.myGazzettaNotifications?.let { webappCallback.onReload(it) }
                            }
                            else {
                                onBoardingNavigationCallback?.onOpenOnBoarding("2")
                            }
                        }
                    }
                    // Returns true at once, before the coroutine has saved anything.
                    return true
                }
                "save-push-topics" -> {
                    // Like passions above, a missing topics key throws JSONException and the
                    // message returns false.
                    val topics: JSONArray? = payload?.getJSONArray("topics")
                    CoroutineScope(Dispatchers.IO).launch {
                        val topicList =
                            @Suppress("IMPLICIT_CAST_TO_ANY") topics?.let { it.getTopicList() }
                        // The list is stored in preferences before TopicsManager is told about it.
                        sharedPreferences.topics = topicList
                        TopicsManager.get().topicListUpdate(topicList)
                        withContext(Dispatchers.Main) {
                            // isMyGazzettaTab is checked first, so when both flags are true the
                            // page reloads rather than the activity finishing; with neither flag,
                            // onboarding opens with "3".
                            if (isMyGazzettaTab == true) {
                                SearchStructureManager.get().searchElementInStructure("app-my_passions")?.let { webappCallback.onReload(it.url) }
                            }
                            else if (isMyGazzettaPreferences == true) {
                                // Finishes the preferences activity with RESULT_OK for its caller.
                                activity.setResultAndFinish(Activity.RESULT_OK)
                            }
                            else {
                                onBoardingNavigationCallback?.onOpenOnBoarding("3")
                            }
                        }
                    }
                    return true
                }
                "video_playback_start" -> {
                    // A missing category is tracked as an empty string; save_bookmark below does
                    // the same.
                    val category = payload?.optString("category")
                    context?.let { context ->
                        AnalyticsManager.get().trackVideoPlaybackStart(context, category ?: "")
                    }
                    return true
                }
                "save_bookmark" -> {
                    val category = payload?.optString("category")
                    context?.let { context ->
                        AnalyticsManager.get().trackEventAddBookmark(context, category ?: "")
                    }
                    return true
                }
            }
        }
        catch (ex: JSONException) {
            ex.printStackTrace()
            return false
        }

        // Reached only when the type matches none of the branches above.
        return false
    }

    fun advPositionsRefresh(webview: WebView?, webappCallback: WebViewInterface) {
        // loading(true) and loading(false) bracket one synchronous send, so the loading state is
        // both set and cleared within this call.
        webappCallback.loading(true)
        sendDataToWebapp(webview, advPositionsRefreshJSON)
        webappCallback.loading(false)
    }

    private fun saveCalendarEventAction(context: Context?,dateStr:String?, title:String?, description:String?, url:String?){
        // Parses dateStr with the pattern yyyy-MM-dd'T'HH:mm:ss in the Italian locale; the
        // begin-time extra is it?.time, which is null when the parse result is null.
        getDateFromString(dateStr, "yyyy-MM-dd'T'HH:mm:ss",Locale.ITALIAN).also{
            val intent = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it?.time)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, "$description \n $url")
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            // An ActivityNotFoundException, thrown when no app handles ACTION_INSERT for calendar
            // events, is printed and otherwise ignored.
            try {
                context?.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Used after each list request, subscribe and unsubscribe, so the page always receives the
     * current topic list.
     */
    private fun sendTopics(webview: WebView?,webappCallback: WebViewInterface){
        webappCallback.loading(true)
        sendDataToWebapp(webview, subscribedPushTopicsJSON)
        webappCallback.loading(false)
    }

    /**
     * Follows the same pattern as sendTopics, but sends subscribedPushTopicsMyGazzettaJSON.
     */
    private fun sendMyGazzettaPassions(webview: WebView?,webappCallback: WebViewInterface){
        webappCallback.loading(true)
        sendDataToWebapp(webview, subscribedPushTopicsMyGazzettaJSON)
        webappCallback.loading(false)
    }

    private fun sendLoginStatusAction(context: Context?,webview: WebView?,webappCallback: WebViewInterface){
        // Read before the branch because both the logged-in and the logged-out replies carry it.
        val runaId:String = it.rcs.gazzettaflash.utilities.runaId
        if (sharedPreferences.isUserAuthenticated) {
            webappCallback.loading(true)
            val runaSessionId:String? = it.rcs.gazzettaflash.utilities.runaSessionId
            val email = sharedPreferences.userEmail
            // An authenticated user with no session id or an empty email gets no reply at all;
            // only the loading flag is toggled.
            if (runaSessionId != null && email != null && email!!.length > 0) {
                sendDataToWebapp(webview, getRequestLoginStatusJSON(runaId, runaSessionId, email, true))
            }
            webappCallback.loading(false)
        } else {
            // The logged-out reply carries only runaId and logged = false.
            sendDataToWebapp(webview, getRequestLoginStatusJSON(runaId, logged = false))
            webappCallback.loading(false)
        }
    }

    private fun sendLoginRequest(navigationCallback: NavigationInterface?, navigationCommentsCallback: NavigationCommentsInterface?) {
        // Does nothing for an authenticated user; otherwise navigationCallback takes precedence,
        // and the comments callback is used only when it is null.
        if (!sharedPreferences.isUserAuthenticated) {
            if (navigationCallback != null)
                navigationCallback.onOpenLogin(false)
            else
                navigationCommentsCallback?.onOpenLogin()
        }
    }
}
