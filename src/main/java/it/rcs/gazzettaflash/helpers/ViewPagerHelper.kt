/*
 * Builds one WebViewFragment for each element of a navigation structure, in element order, for use
 * as view pager pages. A null list yields an empty result. A null element still produces a
 * fragment, with a null item and url. The same navigation callbacks and tab flag are passed to
 * every fragment.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.interfaces.NavigationInterface
import it.rcs.gazzettaflash.interfaces.OnBoardingNavigationInterface

class ViewPagerHelper(
    val activity: Activity
) {
    private val context: Context = activity.applicationContext

    fun getFragments(elements: List<ElementsItem?>?, navigationCallback: NavigationInterface, onBoardingNavigationCallback: OnBoardingNavigationInterface? = null, isMyGazzettaTab: Boolean? = false): List<Fragment> {
        val fragmentList = mutableListOf<Fragment>()

        elements?.forEach {
            // Both branches build an identical WebViewFragment. A type outside the listed ones,
            // including a null type, is therefore rendered exactly like the listed web view types.
            when (it?.type) {
                "bridged_webview", "my_gazzetta_passions", "webview" -> {
                    fragmentList.add(WebViewFragment.newInstance(
                        item = it,
                        url = it?.url,
                        onBoardingNavigationCallback = onBoardingNavigationCallback,
                        navigationCallback = navigationCallback,
                        isMyGazzettaTab = isMyGazzettaTab
                    ))
                }
                else -> {
                    fragmentList.add(WebViewFragment.newInstance(
                        item = it,
                        url = it?.url,
                        onBoardingNavigationCallback = onBoardingNavigationCallback,
                        navigationCallback = navigationCallback,
                        isMyGazzettaTab = isMyGazzettaTab
                    ))
                }
            }
        }

        // toList returns a read-only copy, so callers cannot change the list that was built.
        return fragmentList.toList()
    }

}
