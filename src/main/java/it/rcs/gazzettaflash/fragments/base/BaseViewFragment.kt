package it.rcs.gazzettaflash.fragments.base

import androidx.fragment.app.activityViewModels

import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.viewmodel.MenuSharedViewModel
import it.rcs.gazzettaflash.viewmodel.NavigationSharedViewModel

/**
 * Base of the screens that fill MainActivity's fragment container on their own: the bottom tabs
 * built on it, the menu, the search and the newsstand archive.
 *
 * They are main views, so the bottom navigation stays visible while one of them is on top
 * (MainActivity reads isMainNavigationVisible when the back stack changes), and their header
 * search and subscribe buttons are handed to the activity through its shared view models.
 */
abstract class BaseViewFragment : BaseFragment() {

    protected val menuSharedViewModel: MenuSharedViewModel by activityViewModels()
    private val navigationSharedViewModel: NavigationSharedViewModel by activityViewModels()

    override val isMainNavigationVisible: Boolean
        get() = true

    /**
     * Reached from the header search button, only when online (see getSearchIconClick).
     */
    override fun onOpenSearch(elementsItem: ElementsItem?) {
        menuSharedViewModel.openSearch(elementsItem)
    }

    /**
     * The header subscribe button opens the showcase with no catalog preselected.
     */
    override fun onOpenShowcase() {
        navigationSharedViewModel.openShowcase("")
    }
}
