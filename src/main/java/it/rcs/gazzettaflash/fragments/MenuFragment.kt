package it.rcs.gazzettaflash.fragments

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.adapters.ItemGroupAdapter
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.Header
import it.rcs.gazzettaflash.fragments.base.BaseViewFragment
import it.rcs.gazzettaflash.manager.analytics.AdobeAnalyticsManager
import it.rcs.gazzettaflash.models.MenuShared
import it.rcs.gazzettaflash.utilities.getHeaderElementsItemOverrides

/**
 * Lists the children of a menu element: groups that expand, grids and plain rows. A tap is handed
 * to MainActivity through MenuSharedViewModel, which routes it by type (a nested menu opens
 * another MenuFragment). paths holds the names from the root menu down to this one.
 */
class MenuFragment : BaseViewFragment() {

    private lateinit var listMenu: RecyclerView

    private var elementsItem: ElementsItem? = null
    private var paths: List<String?>? = null

    override fun getLayout(): Int {
        return R.layout.fragment_menu
    }

    override fun getFindViewById(view: View) {
        listMenu = view.findViewById(R.id.list_menu)
    }

    override fun getToolbarSetupWithOverrides(onHeader: (isVisible: Boolean?, title: String?, header: Header?, item: ElementsItem?) -> Unit) {
        // A menu shows its toolbar unless its header says otherwise.
        getHeaderElementsItemOverrides(this, elementsItem, elementsItem?.header?.showHeader ?: true, onHeader)
    }

    override fun getAdobeAnalytics() {
        AdobeAnalyticsManager.get().trackEventSection(getMenuPaths())
    }

    override fun getSetupUi() {
        listMenu.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        loadMenu()
    }

    override fun getLoadData() {
        // Rows carry login and subscription overrides, so the list is rebuilt on every reload.
        loadMenu()
    }

    override fun getOnClickRetry() {
        loadMenu()
    }

    override fun getCheckSubscription() {
        loadMenu()
    }

    override fun getContentUpdate() {
        loadMenu()
    }

    private fun loadMenu() {
        // Before getFindViewById the list does not exist yet; getSetupUi loads it then.
        if (!this::listMenu.isInitialized) return
        val items = elementsItem?.elements.orEmpty().toMutableList()
        listMenu.adapter = ItemGroupAdapter(items) { item ->
            // The tapped item's name extends the path, so a nested menu tracks its full position.
            menuSharedViewModel.selectItem(
                MenuShared(item, getMenuPaths().filterNotNull() + listOfNotNull(item.name))
            )
        }
    }

    private fun getMenuPaths(): List<String?> {
        // The root menu has no paths yet and starts from its own name.
        return paths ?: listOf(elementsItem?.name)
    }

    companion object {

        fun newInstance(elementsItem: ElementsItem?, paths: List<String?>? = null): MenuFragment {
            val fragment = MenuFragment()
            fragment.elementsItem = elementsItem
            fragment.paths = paths
            return fragment
        }
    }
}
