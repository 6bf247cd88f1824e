/*
 * setUpUI, which BaseActivity.onCreate calls, builds the pager from createPagerAdapter and
 * registers this activity for page events. The page event handlers do nothing unless a subclass
 * overrides them. The navigator's stack is written into the saved state only after
 * setEnableFragmentStack(true).
 */
package ui.chatmsg

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import ralnora.hd.R
import ralnora.hd.common.ads.AdHelper
import ralnora.hd.ypylibs.fragment.BaseFragment
import ralnora.hd.ypylibs.fragment.FragmentNavigator
import ralnora.hd.ypylibs.fragment.MainPagerAdapter
import ralnora.hd.ypylibs.search.ToolbarController

/**
 * Base of a screen made of tabs in a ViewPager (R.id.mViewPager, filled by createPagerAdapter) and
 * of a stack of detail fragments (fragmentNavigator), under a Toolbar (R.id.mToolbar) with search.
 */
open class BaseActivity2 : BaseActivity(), ViewPager.OnPageChangeListener {
    val listFragments = ArrayList<BaseFragment>()
    var fragmentNavigator: FragmentNavigator? = null
    var toolbarController: ToolbarController? = null
    /**
     * Defaults to the AdHelper object itself; a subclass may replace it or set it to null.
     */
    var adController: AdHelper? = AdHelper
    /** The state the activity was recreated from, null on a fresh start. */
    var savedState: Bundle? = null
        private set
    private var isFragmentStackEnabled = false

    @DrawableRes
    val homeAsUpIcon: Int = R.drawable.abc_ic_ab_back_material

    val screenWidth: Int
        get() = resources.displayMetrics.widthPixels

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored before super.onCreate because that call runs setUpUI and createPagerAdapter,
        // which may read it.
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    open fun createPagerAdapter(): MainPagerAdapter? = null

    override fun setUpUI() {
        super.setUpUI()
        // A screen without a pager in its layout keeps only BaseActivity's setup.
        val viewPager = findViewById<ViewPager>(R.id.mViewPager) ?: return
        viewPager.adapter = createPagerAdapter()
        viewPager.addOnPageChangeListener(this)
    }

    open fun onDestroyData() {}

    override fun onDestroy() {
        // Runs while the activity is still intact, before the framework teardown in
        // super.onDestroy.
        onDestroyData()
        super.onDestroy()
    }

    fun setEnableFragmentStack(enable: Boolean) {
        isFragmentStackEnabled = enable
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (isFragmentStackEnabled) fragmentNavigator?.saveState(outState)
    }

    fun setUpToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.mToolbar))
    }

    fun setTitleText(title: String) {
        supportActionBar?.title = title
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
