package it.rcs.gazzettaflash.interfaces

import androidx.fragment.app.Fragment

/**
 * Overrides inherit the default arguments declared here and may not redeclare them. Callers may
 * omit isVisibleBottomBar and closeFragment's isRoot.
 */
interface FragmentFlowInterface {
    /**
     * Open a new fragment (shows it).
     */
    fun openFragment(_fragment: Fragment, isRoot: Boolean)

    /**
     * Open a new fragment (shows it).
     * @param _fragment The new fragment to open
     * @param isRoot If it should replace the current fragment.
     * @param isForced If the opening should be forced.
     * @param isVisibleBottomBar If bottom navigation add item should be visible.
     */
    fun openFragment(_fragment: Fragment, isRoot: Boolean, isForced: Boolean, isVisibleBottomBar: Boolean = false)

    /**
     * Close the current fragment (closes it).
     */
    fun closeFragment(isRoot: Boolean = false)

    /**
     * Remove the fragment with the given [tag] from the back stack.
     */
    fun popFragment(tag: String)

    /**
     * Get the fragment that has the given [tag] as tag.
     */
    fun getFragmentByTag(tag: String): Fragment?

}
