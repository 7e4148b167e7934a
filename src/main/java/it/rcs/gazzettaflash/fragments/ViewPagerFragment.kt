/*
 * Shows a set of child pages in a ViewPager2 with a TabLayout, building the pages from the
 * overridden elements of an ElementsItem through ViewPagerHelper. The views and the helper are
 * bound in getFindViewById, and loadData then builds the adapter, the tab mediator and the initial
 * selection, so it does nothing until the helper exists. Loading, retrying and subscription checks
 * all go through refreshData, which sets up the toolbar and then reloads. Navigation callbacks
 * from child pages are forwarded to an activity-scoped NavigationSharedViewModel, except structure
 * ids found inside this pager's own element, which only switch tabs.
 */
package it.rcs.gazzettaflash.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewpager2.widget.ViewPager2
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.adapters.ViewPagerFragmentStateAdapter
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.Header
import it.rcs.gazzettaflash.fragments.base.BaseViewFragment
import it.rcs.gazzettaflash.helpers.ViewPagerHelper
import it.rcs.gazzettaflash.interfaces.NavigationInterface
import it.rcs.gazzettaflash.manager.SearchStructureManager
import it.rcs.gazzettaflash.models.HotTopic
import it.rcs.gazzettaflash.models.NativeDetail
import it.rcs.gazzettaflash.models.ToolbarIconsStatic
import it.rcs.gazzettaflash.utilities.getElementsItemOverrides
import it.rcs.gazzettaflash.utilities.getElementsOverrides
import it.rcs.gazzettaflash.utilities.getHeaderElementsItemOverrides
import it.rcs.gazzettaflash.utilities.getTabSelectorColor
import it.rcs.gazzettaflash.utilities.reduceDragSensitivity
import it.rcs.gazzettaflash.utilities.setCustomTabUi
import it.rcs.gazzettaflash.viewmodel.NavigationSharedViewModel

open class ViewPagerFragment : BaseViewFragment(), NavigationInterface {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    private var viewPagerFragmentStateAdapter: ViewPagerFragmentStateAdapter? = null

    protected var tabMode: Int? = null

    protected var elementsItem: ElementsItem? = null
    protected var itemSelected: Int? = null
    /**
     * Passed to ViewPagerHelper.getFragments when the pages are built.
     */
    protected var isMyGazzettaTab: Boolean? = false

    private var viewPagerHelper: ViewPagerHelper? = null

    /**
     * Kept so that a reload can detach the previous mediator before attaching a new one.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun getLayout(): Int {
        return R.layout.fragment_view_pager
    }

    override fun getFindViewById(view: View) {
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)

        // The helper casts the host activity to AppCompatActivity, so this fails if the fragment
        // is hosted elsewhere.
        initHelper()
    }

    override fun getToolbarSetupWithOverrides(onHeader: (showBack: Boolean?, title: String?, header: Header?, item: ElementsItem?) -> Unit) {
        // A missing header or showHeader value counts as false.
        val isShowInternalHeader = elementsItem?.header?.showHeader ?: false
        getHeaderElementsItemOverrides(this, elementsItem, isShowInternalHeader, onHeader)
    }

    override fun getAdobeAnalytics() {
        // do nothing
    }

    override fun getSetupUi() {
        // do nothing
    }

    override fun onOpenShowcase() {
        onOpenShowcase(false, "")
    }

    override fun getLoadData() {
        refreshData()
    }

    override fun getOnClickRetry() {
        refreshData()
    }

    override fun getCheckSubscription() {
        refreshData()
    }

    override fun getContentUpdate() {
        // Only the page currently shown is refreshed, not its neighbours.
        viewPagerFragmentStateAdapter?.refreshFragment(viewPager.currentItem)
        updateTabLayoutUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Accesses the lateinit viewPager, so it must already be bound here or an
        // UninitializedPropertyAccessException is thrown.
        viewPager.reduceDragSensitivity()
    }

    fun refreshTab() {
        viewPagerFragmentStateAdapter?.refreshTab(viewPager.currentItem)
        updateTabLayoutUi()
    }

    fun refreshData() {
        setupToolbarUiWithOverrides()
        loadData()
    }

    fun loadData() {
        // With no helper the whole load is skipped, including the tab UI update.
        viewPagerHelper?.let { helper ->

            val elementsOverrides = getElementsOverrides(elementsItem?.elements)

            elementsOverrides?.let {
                // ViewPager2 accepts only values of 1 or more here, so the limit never drops below
                // 1. Four elements give lastIndex 3, so three pages are kept on each side; one
                // element or an empty list gives 1.
                viewPager.offscreenPageLimit =
                    if (it.isNotEmpty()) if (it.lastIndex >= 1) it.lastIndex else 1 else 1
            } ?: kotlin.run {
                viewPager.offscreenPageLimit = 1
            }

            val fragments = helper.getFragments(
                elementsOverrides,
                this,
                isMyGazzettaTab = isMyGazzettaTab
            )
            // Each load builds a new adapter and replaces the old one on the pager.
            viewPagerFragmentStateAdapter =
                ViewPagerFragmentStateAdapter(childFragmentManager, fragments, lifecycle)

            viewPager.adapter = viewPagerFragmentStateAdapter
            // Swiping is disabled, so pages change only through the tabs or code that sets
            // currentItem.
            viewPager.isUserInputEnabled = false

            elementsItem?.let { item ->
                tabLayout.setSelectedTabIndicatorColor(getTabSelectorColor(item))
            }

            // Without detaching, the old mediator would keep driving the same TabLayout alongside
            // the new one.
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(
                tabLayout,
                viewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = elementsOverrides?.get(position)?.name.toString()
                    // A non-null overridden title replaces the element's base name on the tab.
                    getElementsItemOverrides(elementsOverrides?.get(position)) { _, _, newTitle ->
                            newTitle?.let {
                                tab.text = it
                            }
                        }
                }).also { it.attach() }


            // The posted change runs after the new adapter is attached, so the selection is not
            // lost. newInstance defaults itemSelected to 0, so this branch is taken unless null is
            // passed.
            itemSelected?.let { selected ->
                viewPager.post {
                    viewPager.currentItem = selected
                }
            } ?: kotlin.run {
                // indexOfFirst returns -1 when no element is marked defaultSelected, and that
                // falls back to the first tab.
                val defaultItemSelectedIndex = elementsOverrides?.indexOfFirst {
                    it?.defaultSelected == true
                }
                viewPager.post {
                    viewPager.currentItem =
                        if (defaultItemSelectedIndex?.takeIf { it >= 0 } != null) defaultItemSelectedIndex!! else 0
                }
            }

            updateTabLayoutUi()
        }
    }

    private fun initHelper() {
        viewPagerHelper = ViewPagerHelper(activity as AppCompatActivity)
    }

    // Navigation
    private val navigationSharedViewModel: NavigationSharedViewModel by activityViewModels()

    override fun onOpenLogin(isRefreshMainContent: Boolean?) {
        navigationSharedViewModel.openLogin(isRefreshMainContent ?: false)
    }

    override fun onOpenDetail(
        appsFlyerArticleEvent: String?,
        fromNotification: Boolean?,
        toolbarIconsStatic: ToolbarIconsStatic?,
        url: String?,
        withTransitionAnimation: Boolean?
    ) {
        navigationSharedViewModel.openDetail(
            NativeDetail(
                appsFlyerArticleEvent, toolbarIconsStatic, url, withTransitionAnimation
            )
        )
    }

    override fun onOpenHotTopic(toolbarIconsStatic: ToolbarIconsStatic, name: String?, url: String) {
        navigationSharedViewModel.openHotTopic(
            HotTopic(toolbarIconsStatic, name, url)
        )
    }

    override fun onOpenBrowser(url: String) {
        navigationSharedViewModel.openBrowser(url)
    }

    // Selects the matching tab when the id belongs to this pager, otherwise delegates the navigation
    override fun onNavigateStructure(id: String) {
        if (SearchStructureManager.get().searchElementInParent(this.elementsItem, id)) {
            // An id that searchElementInParent found but that is not a direct element gives -1,
            // which selects tab 0.
            val defaultItemSelectedIndex = getElementsOverrides(this.elementsItem?.elements)?.indexOfFirst {
                it?.id == id
            }
            viewPager.post {
                viewPager.currentItem =
                    if (defaultItemSelectedIndex?.takeIf { it >= 0 } != null) defaultItemSelectedIndex!! else 0
            }
        } else {
            navigationSharedViewModel.navigateStructure(id)
        }
    }

    /**
     * fromArticle is ignored; only the catalog is forwarded.
     */
    override fun onOpenShowcase(fromArticle: Boolean?, catalog: String) {
        navigationSharedViewModel.openShowcase(catalog)
    }

    override fun onShowAlreadySubscribedError() {
        navigationSharedViewModel.showAlreadySubscribedError()
    }

    override fun onOpenComments(url: String) {
        navigationSharedViewModel.openComments(url)
    }

    /**
     * Runs after every load and refresh, and each time reports the view as loaded to the shared
     * view model.
     */
    private fun updateTabLayoutUi() {
        tabLayout.setCustomTabUi(
            requireContext(), tabMode, viewPager
        )

        navigationSharedViewModel.viewLoaded(true)
    }

    companion object {

        /**
         * The values are stored in plain fields, not in fragment arguments, and loadData reads
         * them.
         */
        fun newInstance(
            tabMode: Int,
            item: ElementsItem?,
            itemSelected: Int? = 0,
            isMyGazzettaTab: Boolean? = false
        ): ViewPagerFragment {
            val fragment = ViewPagerFragment()
            fragment.tabMode = tabMode
            fragment.elementsItem = item
            fragment.itemSelected = itemSelected
            fragment.isMyGazzettaTab = isMyGazzettaTab
            return fragment
        }
    }
}
