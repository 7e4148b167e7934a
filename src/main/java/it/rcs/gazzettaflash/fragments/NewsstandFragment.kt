/*
 * Shows a newsstand screen as a ViewPager2 of tabs, with a TabLayout mirroring it, both built from
 * the tab list that NewsstandViewModel publishes as LiveData. getLoadData asks the view model for
 * the tab structure unless it reports being loaded. When a connection is available, getSetupUi
 * observes the tabs, builds a pager adapter that picks a child fragment per tab type, then sets
 * tab titles, styling and an analytics listener. Header overrides come from the ElementsItem
 * passed to newInstance, and verifyPermissions checks and requests an image or storage permission
 * chosen by API level.
 */
package it.rcs.gazzettaflash.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.Header
import it.rcs.gazzettaflash.coremodule.models.NewsstandStructureResponse
import it.rcs.gazzettaflash.fragments.base.BaseViewFragment
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.utilities.getHeaderElementsItemOverrides
import it.rcs.gazzettaflash.utilities.isConnectionAvailable
import it.rcs.gazzettaflash.utilities.setCustomTabUi
import it.rcs.gazzettaflash.viewmodel.NewsstandViewModel
import java.util.Locale

class NewsstandFragment : BaseViewFragment() {

    private val viewModel: NewsstandViewModel by viewModels()

    private lateinit var container: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var pagerAdapter: FragmentStateAdapter
    /**
     * Set only through newInstance; while null, the header decision falls back to showToolbar.
     */
    private var elementsItem: ElementsItem? = null
    private var showToolbar = false
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    override fun getLayout() = R.layout.fragment_newsstand

    override fun getFindViewById(view: View) {
        tabLayout = view.findViewById(R.id.ns_tab_layout)
        container = view.findViewById(R.id.newsstand_container)
    }

    override fun getAdobeAnalytics() {

    }

    override fun getToolbarSetupWithOverrides(onHeader: (Boolean?, String?, Header?, ElementsItem?) -> Unit) {
        // The element's header showHeader flag wins; if elementsItem, its header or the flag is
        // null, showToolbar is used, which stays false here.
        val elementShowToolbar = elementsItem?.header?.showHeader ?: showToolbar
        getHeaderElementsItemOverrides(this, elementsItem, elementShowToolbar, onHeader)
    }

    override fun getSetupUi() {

        isConnectionAvailable {
            if (it) {
                // Tied to viewLifecycleOwner so the observer is removed with the view; every
                // emission rebuilds the adapter and mediator.
                viewModel.tabs.observe(viewLifecycleOwner) { list ->
                    if (list != null) {

                        // Child pages are owned by childFragmentManager, so they live inside this
                        // fragment rather than the activity.
                        pagerAdapter = NewsstandPagerAdapter(list, childFragmentManager, lifecycle)
                        container.adapter = pagerAdapter
                        // Swiping is disabled, so pages change only by tapping tabs.
                        container.isUserInputEnabled = false

                        // Titles are uppercased with Locale.ROOT so the result does not depend on
                        // the device language; a null tab or name leaves the title null.
                        TabLayoutMediator(tabLayout, container) { tab, position ->
                            tab.text = list[position]?.name?.uppercase(Locale.ROOT)
                        }.attach()

                    }

                    // Runs on every emission, including a null list, restyling the existing tabs.
                    tabLayout.setCustomTabUi(
                        context = requireContext(),
                        tabMode = tabLayout.tabMode,
                        viewPager = container,
                        normalTextColor = R.color.black_900,
                        normalTextFont = R.font.roboto_regular,
                        normalTextSize = 14f,
                        selectedTextColor = R.color.purplish_red_200,
                        selectedTextFont = R.font.roboto_bold,
                        selectedTextSize = 14f
                    )

                    // Removing the previous listener first keeps repeated emissions from stacking
                    // listeners and reporting each selection several times.
                    tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
                    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                        // Reports the title as displayed, that is already uppercased by the
                        // mediator.
                        override fun onTabSelected(tab: TabLayout.Tab) {
                            // uso per analytics
                            AnalyticsManager.get().trackNewsstandSection(tab.text as String?)
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {
                            // non utilizzato
                        }

                        override fun onTabReselected(tab: TabLayout.Tab) {
                            // non utilizzato
                        }

                    }.also { tabSelectedListener = it })

                }
            }
        }

    }

    override fun getLoadData() {

        // Guards against refetching and re-registering the analytics observer when the view model
        // already reports its data as loaded.
        if (!viewModel.loaded) {
            viewModel.getTabStructure()

            // uso per analytics
            viewModel.tabs.observe(this) {
                // Reports the first tab once tabs arrive, using its raw name, not the uppercased
                // title; an empty or null list reports nothing.
                if (!it.isNullOrEmpty()) {
                    AnalyticsManager.get().trackNewsstandSection(it[0]?.name)
                }
            }
        }

    }

    override fun getCheckSubscription() {

    }

    /**
     * Returns true when the permission is already granted; otherwise it starts a request and
     * returns false, so callers must wait for the permission result. It never returns null.
     */
    fun verifyPermissions(): Boolean? {
        // API 33 and later check READ_MEDIA_IMAGES; older versions check WRITE_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_MEDIA_IMAGES
            )
        else
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

        if (permission != PackageManager.PERMISSION_GRANTED) {

            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            else
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // Without an attached activity no request is made, yet false is still returned.
            activity?.let {
                // Request code 1 is the value a permission-result handler must match.
                ActivityCompat.requestPermissions(
                    it,
                    permissions,
                    1
                )
            }

            return false
        }

        return true
    }

    override fun getContentUpdate() {

    }

    override fun getOnClickRetry() {

    }

    /**
     * Creates one page per entry in list, choosing the fragment class from the tab's type string.
     */
    private class NewsstandPagerAdapter(
        val list: List<NewsstandStructureResponse.NewsstandTab?>,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int = list.size

        override fun createFragment(position: Int): Fragment {
            // Unknown or null types fall back to an edition page; a missing token becomes an empty
            // string for edition and today pages.
            return when (list[position]?.type) {
                "edition" -> {
                    NSEditionFragment.newInstance(list[position]?.token ?: "", list[position]?.previewToken)
                }
                "multi-edition" -> {
                    val multi = NSMultiEditionFragment(list[position]?.tokens)
                    // The callback captures this position, so analytics pairs this tab's name with
                    // whichever edition token the user picks.
                    multi.setEditionSelectionCallback { token ->
                        AnalyticsManager.get().trackNewsstandEdition(list[position]?.name, token)
                    }
                    multi
                }
                "supplements" -> {
                    NSSupplementsFragment(list[position]?.token)
                }
                "today" -> {
                    NSTodayFragment.newInstance(
                        NSTodayBundle(
                            list[position]?.token ?: "",
                            list[position]?.previewToken
                        )
                    )
                }
                else -> {
                    NSEditionFragment.newInstance(list[position]?.token ?: "", list[position]?.previewToken)
                }
            }
        }
    }

    companion object {

        /**
         * Builds the fragment and stores the element whose header settings drive
         * getToolbarSetupWithOverrides.
         */
        fun newInstance(elementsItem: ElementsItem?) = NewsstandFragment().apply {
            this.elementsItem = elementsItem
        }

    }

}
