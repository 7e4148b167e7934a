/*
 * Resolves a navigation destination, given as an id, a URL or both, against a tree of ElementsItem
 * nodes, and either returns a WebViewInfo or fires an ActionsCallback method. initialize must run
 * first: it sets the tree, the notification flag and the callback, and several lookups dereference
 * the tree with !!. search tries a few fixed ids and URLs, then falls through a cascade:
 * bottom-navigation tabs, then the home element's sub-tabs, then a depth-first walk of the whole
 * tree that keeps each match's parent, and finally URL-pattern fallbacks. A single shared instance
 * comes from get(), so every caller sees the last initialize.
 */
package it.rcs.gazzettaflash.manager

import android.content.Context
import android.net.Uri
import android.util.Log
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.models.Element
import it.rcs.gazzettaflash.models.ToolbarIconsStatic
import it.rcs.gazzettaflash.models.WebViewInfo
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.appendQueryParamValues
import it.rcs.gazzettaflash.utilities.checkCondition
import it.rcs.gazzettaflash.utilities.getElementsOverrides
import it.rcs.gazzettaflash.utilities.getPredicate
import it.rcs.gazzettaflash.utilities.removeQueryParamValues
import it.rcs.gazzettaflash.utilities.transformUrlForMatchCenter

class SearchStructureManager {
    /**
     * Top-level items; an item's position in this list is the index passed to
     * onSelectBottomNavigationTab.
     */
    private var elements: List<ElementsItem?>? = null
    /**
     * Only forwarded to onOpenDetail, never read otherwise.
     */
    private var fromNotification: Boolean? = false
    private var callback: ActionsCallback? = null

    /**
     * Overwrites all three fields each call, so omitted arguments reset them to their defaults.
     */
    fun initialize(fromNotification: Boolean? = false,
                   elements: List<ElementsItem?>? = null,
                   callback: ActionsCallback? = null) {
        this.fromNotification = fromNotification
        this.elements = elements
        this.callback = callback
    }

    fun search(context: Context, destinationId: String? = null, destinationUrl: String? = null): WebViewInfo? {

        // A flipbook destination URL goes to the newsstand lookup before destinationId is even
        // looked at.
        if (destinationUrl?.contains("https://flipbook.news.example") == true) return searchElementInStructure("app-newsstand")

        // Only these five ids take the direct tree lookup; any other id falls through to the URL
        // and tree search below.
        destinationId?.let {
            when (it) {
                "user_settings_terms",
                "user_settings_my_gazzetta",
                "app-newsstand",
                "privacy",
                "newsletter" -> return searchElementInStructure(it)
                else -> {}
            }
        }

        // Comparison uses the URL with query values removed, while the showcase receives the URL
        // passed through appendQueryParamValues.
        when (removeQueryParamValues(destinationUrl)) {
            "https://subscriptions.news.example/" -> openShowcase(appendQueryParamValues(destinationUrl))
            "https://www.news.example", "https://www.news.example/" -> callback?.onSelectBottomNavigationTab(0)
            else -> searchElementInNavigationViewTabs(context, destinationId, destinationUrl)
        }
        // Callback-driven paths all end here, so only the early returns can yield a WebViewInfo.
        return null
    }

    fun searchElementInStructure(id: String): WebViewInfo? {
        // Uses the first depth-first match across top-level items. With no match, or an id outside
        // the when, the result is null; terms and privacy also store the URL in sharedPreferences
        // before returning.
        elements!!.firstNotNullOfOrNull { searchElementCurrent(it, id) }?.let {
            when (id) {
                "user_settings_terms" -> {
                    sharedPreferences.terms = it.url
                    return WebViewInfo(it.name, it.url)
                }
                "app-my_passions" -> return WebViewInfo(it.name, it.url)
                "user_settings_my_gazzetta" -> callback?.onOpenMyGazzettaSettings()
                "app-newsstand" -> callback?.onOpenNewsstand(it)
                "privacy" -> {
                    sharedPreferences.privacy = it.url
                    return WebViewInfo(it.name, it.url)
                }
                "newsletter" -> callback?.onOpenNewsletter(it)
                else -> {}
            }
        }
        return null
    }

    /**
     * True when some descendant of parentElement, not the parent itself, has the id. A null parent
     * gives false, and a null or empty id can never match, so it also gives false.
     */
    fun searchElementInParent(parentElement: ElementsItem? = null, destinationId: String? = null): Boolean {
        return parentElement?.let { parent ->
            parent.elements!!.firstNotNullOfOrNull { searchElementPrevious(Element(null, it), destinationId) }?.child?.id != null
        } ?: false
    }

    private fun searchElementInNavigationViewTabs(context: Context,
                                                  destinationId: String? = null,
                                                  cleanUrl: String? = null) {
        // Null when elements is null and -1 when no tab matches; both fall through to the home
        // sub-tab search.
        val tabSelectedIndex = elements?.indexOfFirst { checkCondition(getPredicate(destinationId, cleanUrl), it); }

        if (tabSelectedIndex == null || tabSelectedIndex == -1) {
            searchElementInHomeViewPagerTabs(context, destinationId, cleanUrl)
        } else {
            callback?.onSelectBottomNavigationTab(tabSelectedIndex)
        }
    }

    private fun searchElementInHomeViewPagerTabs(context: Context,
                                                 destinationId: String? = null,
                                                 cleanUrl: String? = null) {
        // Only the first element of type "home" is searched, through its overridden sub-elements.
        if (elements?.any { it?.type == "home" } == true) {

            val tabHomeIndex = elements?.indexOfFirst { it?.type == "home" }

            tabHomeIndex?.let {
                val homeItem = elements?.get(it)
                val homeItemSelectedIndex = getElementsOverrides(homeItem?.elements)?.indexOfFirst { item ->
                    checkCondition(getPredicate(destinationId, cleanUrl), item)
                }
                if (homeItemSelectedIndex == -1) {
                    searchElementInRemainingStructure(context, destinationId, cleanUrl)
                } else {
                    // A null index still selects the home tab, without a sub-tab
                    callback?.onSelectBottomNavigationHomeTab(homeItemSelectedIndex, it)
                }
            }
        } else {
            searchElementInRemainingStructure(context, destinationId, cleanUrl)
        }
    }

    private fun searchElementInRemainingStructure(context: Context,
                                                  destinationId: String? = null,
                                                  cleanUrl: String? = null) {
        // The result pairs the matched node (child) with its direct parent. A match at the top
        // level has a null parent, so it falls through to the URL branch.
        val result = elements!!.firstNotNullOfOrNull { searchElementPrevious(Element(null, it), destinationId, cleanUrl) }
        val parent = result?.parent
        val child = result?.child

        if (parent != null) {
            when (parent.type) {
                "my_gazzetta" -> {
                    // Selects the tab matching the parent's id first, then opens the section
                    // without a URL.
                    searchElementInNavigationViewTabs(context, parent.id)
                    callback?.onOpenHomeSection(parent, destinationId)
                }

                "premium",
                "section_home" -> callback?.onOpenHomeSection(parent, destinationId, cleanUrl)

                "items_grid",
                "items_group",
                "menu" -> {
                    // Menu-like parents open a bridged webview child directly, otherwise the
                    // parent's menu.
                    if (child?.type == "bridged_webview") {
                        callback?.onOpenWebview(null, child)
                    } else {
                        callback?.onOpenMenu(parent, null)
                    }
                }

                else -> callback?.onOpenDetail(fromNotification, null, parent.url ?: child?.url)
            }
        } else if (cleanUrl != null) {
            val finalUrl = appendQueryParamValues(cleanUrl)

            when {
                cleanUrl.contains("action=catalog") -> openShowcase(finalUrl)

                cleanUrl.contains("partita") -> {
                    // Selects the tab with id "app-match_center" first, then opens the URL after
                    // transformUrlForMatchCenter.
                    searchElementInNavigationViewTabs(context, "app-match_center")
                    callback?.onOpenDetail(fromNotification, null, transformUrlForMatchCenter(context, finalUrl))
                }

                else -> callback?.onOpenDetail(fromNotification, null, finalUrl)
            }
        }
    }

    /**
     * Depth-first search returning the match wrapped with its parent. A non-empty id takes
     * priority and the URL is then ignored. URL matching is substring containment after removing
     * query values, so a stripped child URL ".../calcio/serie-a" matches a target ".../calcio",
     * and the first hit in tree order wins.
     */
    private fun searchElementPrevious(element: Element,
                                      id: String? = null,
                                      cleanUrl: String? = null): Element? {
        if (id.isNullOrEmpty().not()) {
            if (element.child?.id == id) return element
        } else if (cleanUrl.isNullOrEmpty().not()) {
            if (removeQueryParamValues(element.child?.url).contains(removeQueryParamValues(cleanUrl))) {
                return element
            }
        }
        return element.child?.elements?.firstNotNullOfOrNull {
            searchElementPrevious(Element(element.child, it), id, cleanUrl)
        }
    }

    /**
     * Pre-order depth-first search that returns the matching node itself, with no parent.
     */
    private fun searchElementCurrent(element: ElementsItem?, id: String): ElementsItem? {
        if (element?.name == "Privacy Policy") {
            Log.d("NLC", "")
        }
        if (element?.id == id) return element
        return element?.elements?.firstNotNullOfOrNull { searchElementCurrent(it, id) }
    }

    /**
     * Passes the catalogType query parameter, or an empty string when it is absent; a null URL
     * does nothing.
     */
    private fun openShowcase(url: String?) {
        url?.let {
            Uri.parse(it).getQueryParameter("catalogType")?.let { catalog ->
                callback?.onOpenShowcase(catalog)
            } ?: run {
                callback?.onOpenShowcase("")
            }
        }
    }

    /**
     * Every method has an empty default body, so implementers override only what they handle.
     */
    interface ActionsCallback {
        fun onOpenDetail(fromNotification: Boolean?, toolbarIconsStatic: ToolbarIconsStatic?, url: String?) {}
        fun onOpenMenu(item: ElementsItem?, paths: MutableList<String>?) {}
        fun onOpenShowcase(catalog: String) {}
        fun onOpenNewsstand(item: ElementsItem?) {}
        fun onOpenNewsletter(item: ElementsItem?) {}
        fun onOpenMyGazzettaSettings() {}
        fun onOpenHomeSection(item: ElementsItem?, destinationId: String? = null, destinationUrl: String? = null) {}
        fun onOpenWebview(toolbarIconsStatic: ToolbarIconsStatic?, item: ElementsItem?) {}
        fun onSelectBottomNavigationTab(tabIndex: Int) {}
        fun onSelectBottomNavigationHomeTab(homeTabItemSelected: Int?, homeTabIndex: Int) {}
    }

    companion object {
        @Volatile
        private var instance: SearchStructureManager? = null

        fun get() = instance ?: synchronized(this) {
            instance ?: SearchStructureManager().also { instance = it }
        }
    }
}
