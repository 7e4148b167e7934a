/*
 * Collects navigation requests from content screens, such as opening a browser, an article detail,
 * comments, a showcase, a hot topic or login. Every method except onNavigateStructure has an empty
 * default, so an implementer only has to handle structure navigation.
 */
package it.rcs.gazzettaflash.interfaces

import it.rcs.gazzettaflash.models.ToolbarIconsStatic

interface NavigationInterface {
    fun onOpenBrowser(url: String) {}
    fun onOpenDetail(appsFlyerArticleEvent: String?, fromNotification: Boolean? = false, toolbarIconsStatic: ToolbarIconsStatic?, url: String?, withTransitionAnimation: Boolean? = false) {}
    fun onOpenComments(url: String) {}
    fun onOpenShowcase(fromArticle: Boolean?, catalog: String) {}
    fun onOpenHotTopic(toolbarIconsStatic: ToolbarIconsStatic, name: String?, url: String) {}
    fun onOpenLogin(isRefreshMainContent: Boolean?) {}
    fun onShowAlreadySubscribedError() {}
    fun onNavigateStructure(id: String)
}
