/*
 * Supplies ViewPager2 with a fixed list of fragments, one page per entry, and returns the stored
 * instance for each position.
 */
package it.rcs.gazzettaflash.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SubscriptionFragmentStateAdapter(
    fragment: FragmentActivity,
    private val tabs: List<Fragment>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = tabs[position]

}
