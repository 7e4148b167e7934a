/*
 * Holds an optional URL and AppsFlyer event; toolbar icons default to null and the transition
 * animation to false.
 */
package it.rcs.gazzettaflash.models

class NativeDetail(
    val appsFlyerArticleEvent: String?,
    val toolbarIconsStatic: ToolbarIconsStatic? = null,
    val url: String?,
    val withTransitionAnimation: Boolean? = false
)
