/*
 * Describes how a screen configures the shared toolbar. It has mutable click handlers for each
 * toolbar action and icon, a setup call that reports search and header data, and visibility flags.
 * Every flag, toolbarIconsStatic and shouldOverrideBackButton have defaults that hide or disable
 * the feature, so an implementer overrides only what it shows.
 */
package it.rcs.gazzettaflash.interfaces

import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.Header
import it.rcs.gazzettaflash.models.ToolbarIconsStatic

interface ToolbarInterface {
    /**
     * Each click handler is a var, so it can be reassigned after setup. None has a default, so
     * every implementer must supply all of them.
     */
    var getAddClick: () -> Unit
    var getBackClick: () -> Unit
    var getBookmarkClick: () -> Unit
    var getDeleteClick: () -> Unit
    var getDoneClick: () -> Unit
    var getDoneLabelCLick: () -> Unit
    var getEditClick: () -> Unit
    var getFilterClick: () -> Unit
    var getInfoClick: () -> Unit
    var getShareClick: () -> Unit
    var getCommentsIconClick: () -> Unit
    var getDigitalEditionIconClick: () -> Unit
    var getNotesIconClick: () -> Unit
    var getNotificationsIconClick: () -> Unit
    var getPassionsIconClick: () -> Unit
    var getProfileIconClick: () -> Unit
    var getShareIconClick: () -> Unit
    var getSubscribeGPlusIconClick: () -> Unit

    /**
     * The callback receives the search flag, the current query, the header and the element, and
     * any of these may be null.
     */
    fun getToolbarSetupWithOverrides(onHeader: (isSearchEnabled: Boolean?, searchQuery: String?, header: Header?, element: ElementsItem?) -> Unit)

    val isToolbarOptionVisible: Boolean get() = false
    val toolbarIconsStatic: ToolbarIconsStatic? get() = null
    fun shouldOverrideBackButton(): Boolean = false
    val isMainNavigationVisible: Boolean get() = false
    val isSearchNavigationEnabled: Boolean get() = false
    val isSearchFieldVisible: Boolean get() = false
    val isSearchIconVisible: Boolean get() = false
    val isShouldAdjustForKeyboard: Boolean get() = false
    val isBackVisible: Boolean get() = false
    val isCloseVisible: Boolean get() = false
    val isInfoVisible: Boolean get() = false
    val isBookmarkVisible: Boolean get() = false
    val isShareVisible: Boolean get() = false
    val isEditVisible: Boolean get() = false
    val isEditLabelVisible: Boolean get() = false
    val isDoneVisible: Boolean get() = false
    val isDeleteVisible: Boolean get() = false
    val isDoneLabelVisible: Boolean get() = false
    val isAddVisible: Boolean get() = false
    val isFilterVisible: Boolean get() = false
    val isFilterDotVisible: Boolean get() = false
}
