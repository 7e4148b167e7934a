/*
 * Groups static toolbar icons, an optional name and a required URL.
 */
package it.rcs.gazzettaflash.models

class HotTopic(
    val toolbarIconsStatic: ToolbarIconsStatic,
    val name: String?,
    val url: String)
