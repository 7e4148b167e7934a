package it.rcs.gazzettaflash.fragments

import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.manager.analytics.AdobeAnalyticsManager

/**
 * The my_gazzetta bottom tab: a ViewPagerFragment whose pages run in my-gazzetta mode, so the web
 * pages return to this tab once the passions are saved. BaseMainViewActivity calls refreshTab
 * when a screen opened above it closes, since the user may have changed the passions there.
 */
class MyGazzettaFragment : ViewPagerFragment() {

    override fun getAdobeAnalytics() {
        elementsItem?.id?.let { id ->
            AdobeAnalyticsManager.get().trackEventMyGazzetta(id)
        }
    }

    companion object {

        fun newInstance(
            tabMode: Int,
            item: ElementsItem?,
            itemSelected: Int? = 0
        ): MyGazzettaFragment {
            val fragment = MyGazzettaFragment()
            fragment.tabMode = tabMode
            fragment.elementsItem = item
            fragment.itemSelected = itemSelected
            fragment.isMyGazzettaTab = true
            return fragment
        }
    }
}
