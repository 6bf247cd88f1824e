/*
 * Supplies a ViewPager with a fixed list of tab fragments, one page per list entry, in list order.
 */
package ralnora.hd.ypylibs.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

/** Pages over the tab fragments; every tab is kept alive so its list survives tab switches. */
class MainPagerAdapter(fragmentManager: FragmentManager, private val fragments: ArrayList<BaseFragment>, viewPager: ViewPager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    init {
        // Setting the limit to the page count keeps every other page attached around the current
        // one. With three tabs, tabs 0 and 2 stay loaded while tab 1 is shown.
        viewPager.offscreenPageLimit = fragments.size
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
