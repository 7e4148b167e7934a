/*
 * Feeds a ViewPager2 from a fixed list of fragment instances and returns the stored instance for
 * each position instead of building a new one. Callers can also ask for a single page to be
 * rebound.
 */
package it.rcs.gazzettaflash.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import it.rcs.gazzettaflash.fragments.WebViewFragment

class ViewPagerFragmentStateAdapter(fragmentManager: FragmentManager,
    var fragments: List<Fragment>,
    lifecycle: Lifecycle)
    : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    //restituisco il fragment corrispondente alla posizione della tab
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    fun refreshFragment(index: Int) {
        notifyItemChanged(index)
    }

    fun refreshTab(index: Int) {
        // Only WebViewFragment pages are refreshed, with getContentUpdate running before
        // notifyItemChanged. Other pages are left alone.
        if (fragments[index] is WebViewFragment) {
            val frg = fragments[index] as WebViewFragment
            frg.getContentUpdate()
            notifyItemChanged(index)
        }
    }
}
