/*
 * Exercises the main browsing screen: five ViewPager tabs of list fragments, a fragment stack for
 * genre, series, season and detail lists, the toolbar search and the bottom navigation. Each test
 * seeds movies, genres and series into a local BackendServer, builds MainActivity, and then polls
 * item counts, because lists load on background threads. Lists are forced through measure and
 * layout before clicks or scrolls. Offline cases set the ConnectivityManager's active network to
 * null and later restore the saved one.
 */
package ralnora.hd.ui.main

import android.net.ConnectivityManager
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.detail.DetailMovieFragment
import app.ui.list.BaseListFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ralnora.hd.R
import ralnora.hd.startBackend
import ralnora.hd.waitFor
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    private var server: BackendServer? = null
    private lateinit var a: MainActivity
    /**
     * Even ids are featured with genre 7 and odd ids are not featured with genre 8, so genre 7 and
     * the featured set both hold 12 movies.
     */
    private val movies = (1..25).joinToString { """{"id":$it,"name":"M$it","featured":${it % 2 == 0},"genreIds":[${it % 2 + 7}]}""" }
    private val genre = """"genres":[{"id":7,"name":"Drama"}]"""

    @After
    fun stop() { server?.stop() }

    private fun start(json: String) { server = startBackend("{$json}"); a = Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private fun tab(i: Int) = a.listFragments[i] as BaseListFragment<*>
    /**
     * The fragment pushed above the tabs, such as a genre, series or season list.
     */
    private fun top() = a.fragmentNavigator!!.getCurrentFragment() as BaseListFragment<*>
    /**
     * Counts a list that has not loaded yet as 0.
     */
    private fun n(f: BaseListFragment<*>) = f.getItems()?.size ?: 0
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * An exact 600x800 measure and layout makes view holders exist for clicks, and applies any
     * pending scroll.
     */
    private fun rv(f: BaseListFragment<*>) = f.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
        measure(makeMeasureSpec(600, EXACTLY), makeMeasureSpec(800, EXACTLY)); layout(0, 0, 600, 800)
    }
    private fun click(f: BaseListFragment<*>, pos: Int) = rv(f).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    /**
     * The second rv() call lays out the new scroll position so the list reaches its end, and
     * settle lets the next request finish.
     */
    private fun scrollEnd(f: BaseListFragment<*>) { rv(f).scrollToPosition(rv(f).adapter!!.itemCount - 1); rv(f); settle() }
    private fun nav(id: Int) { a.findViewById<BottomNavigationView>(R.id.mBottomNavMenu).selectedItemId = id; settle() }
    private fun search() = a.findViewById<Toolbar>(R.id.mToolbar).menu.findItem(R.id.action_search)
    private fun cm() = a.getSystemService(ConnectivityManager::class.java)
    /**
     * The refresh listener is private to SwipeRefreshLayout, so it is read by reflection to
     * trigger a refresh without a swipe.
     */
    private fun pull(f: BaseListFragment<*>) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        .get(f.requireView().findViewById(R.id.mRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    /**
     * A fixed 300 ms pause: the always-false condition makes waitFor time out, and runCatching
     * drops the exception.
     */
    private fun settle() = runCatching { waitFor(300) { false } }

    @Test
    fun tabsPageRefreshAndSwitch() {
        start(""""movies":[$movies],$genre,"series":[{"id":1,"name":"S1"}]""")
        // Pages hold 20 items, so 25 movies show 20 at first, and tab 3 matches the 12 featured
        // movies.
        waitFor { listOf(20, 1, 20, 12, 1) == (0..4).map { n(tab(it)) } }
        assertEquals("Welcome to ${a.getString(R.string.app_name)}", text(tab(2).mHeader!!, R.id.mTvWelcome))
        // Scrolling to the end loads the remaining 5, and a further scroll adds nothing.
        scrollEnd(tab(0))
        waitFor { n(tab(0)) == 25 }
        scrollEnd(tab(0))
        assertEquals(25, n(tab(0)))
        // Pull-to-refresh reloads from the first page, back to 20.
        pull(tab(0))
        waitFor { n(tab(0)) == 20 }
        search().expandActionView()
        // Switching tabs collapses an open search, and the series tab is page 4.
        nav(R.id.action_series)
        assertEquals(4, a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem)
        assertTrue(!search().isActionViewExpanded && tab(4).isReady)
    }

    @Test
    fun genreOpensItsMoviesAndBackRestoresMenu() {
        start(""""movies":[$movies],$genre""")
        nav(R.id.action_categories)
        waitFor { n(tab(1)) == 1 }
        click(tab(1), 0)
        // Opening the genre shows its 12 movies and puts the genre name in the action bar with an
        // up arrow.
        waitFor { n(top()) == 12 }
        assertEquals(6, top().settings!!.type)
        assertEquals("Drama", a.supportActionBar!!.title)
        assertTrue(a.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // Back pops the genre list, leaving an empty stack with search hidden and the tabs shown.
        a.onBackPressed()
        assertEquals(0, a.fragmentNavigator!!.getStackSize())
        assertTrue(!search().isVisible && a.findViewById<View>(R.id.mViewPager).isShown)
    }

    @Test
    fun seriesSeasonsEpisodes() {
        // The description holds markup and a trailing space, and the header shows it as plain
        // trimmed text.
        start(""""series":[{"id":1,"name":"S1","des":"<b>Long</b> tale ","numSeason":2,"img":"p.jpg","artWork":"a.jpg"}],"seasons":[{"id":3,"name":"Se1","seriesId":1,"numEpisode":1}],
            "episodes":[{"id":5,"name":"E1","seasonId":3}]""")
        nav(R.id.action_series)
        waitFor { n(tab(4)) == 1 }
        click(tab(4), 0)
        waitFor { n(top()) == 1 }
        assertEquals("S1|2 seasons|Long tale", listOf(R.id.mTvTitleHeader, R.id.mTvSubInfoHeader, R.id.mTvHeaderDes).joinToString("|") { text(top().mHeader!!, it) })
        // Glide keeps its request in a view tag, and its text naming the img file shows that the
        // poster, not the artwork, was loaded.
        assertTrue("[model=p.jpg" in top().mHeader!!.findViewById<View>(R.id.mImgSeries).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString())
        // Position 0 is the header, so position 1 is the first season here and the first episode
        // in the next list.
        click(top(), 1)
        waitFor { a.fragmentNavigator!!.getStackSize() == 2 && n(top()) == 1 }
        assertEquals("1 episode", text(top().mHeader!!, R.id.mTvSubInfoHeader))
        click(top(), 1)
        waitFor { a.fragmentNavigator!!.getCurrentFragment() is DetailMovieFragment }
        // The episode detail title joins the season and episode names.
        assertEquals("Se1 - E1", a.supportActionBar!!.title)
    }

    @Test
    fun searchGoesToTopFragmentOrTab() {
        start(""""movies":[$movies],$genre""")
        waitFor { n(tab(0)) == 20 }
        search().expandActionView()
        (search().actionView as SearchView).setQuery("m2", false)
        waitFor { n(tab(0)) == 7 }
        (search().actionView as SearchView).setQuery("", false)
        settle()
        // Clearing the query keeps the filtered result; only collapsing the search restores 20.
        assertEquals(7, n(tab(0)))
        search().collapseActionView()
        waitFor { n(tab(0)) == 20 }
        nav(R.id.action_categories)
        click(tab(1), 0)
        waitFor { n(top()) == 12 }
        search().expandActionView()
        (search().actionView as SearchView).setQuery("m2", true)
        waitFor { n(top()) == 4 }
        assertEquals(20, n(tab(0)))
        val online = cm().activeNetworkInfo
        shadowOf(cm()).setActiveNetworkInfo(null)
        (search().actionView as SearchView).setQuery("m3", true)
        waitFor { ShadowToast.getTextOfLatestToast() == a.getString(R.string.info_lose_internet) }
        shadowOf(cm()).setActiveNetworkInfo(online)
        search().collapseActionView()
        waitFor { n(top()) == 12 }
    }

    @Test
    fun emptyOfflineAndCachedStates() {
        start(""""movies":[$movies],$genre""")
        waitFor { n(tab(0)) == 20 && n(tab(1)) == 1 }
        // No series are seeded, so the series tab shows its empty-state layout and the no-series
        // title.
        assertEquals(View.VISIBLE, tab(4).requireView().findViewById<View>(R.id.mLayoutEmptyStates).visibility)
        assertEquals(a.getString(R.string.title_no_series), text(tab(4).requireView(), R.id.mTvTitleEmpty))
        val online = cm().activeNetworkInfo
        shadowOf(cm()).setActiveNetworkInfo(null)
        // Scrolling offline keeps 20 items and shows the lost-internet toast.
        scrollEnd(tab(0))
        assertEquals(20, n(tab(0)))
        assertEquals(a.getString(R.string.info_lose_internet), ShadowToast.getTextOfLatestToast())
        nav(R.id.action_categories)
        val old = tab(1).getAdapter()
        pull(tab(1))
        // An offline refresh still gets a new adapter that holds the one genre.
        waitFor { tab(1).getAdapter() !== old && n(tab(1)) == 1 }
        click(tab(1), 0)
        // Opening the genre offline puts the lost-internet text in its empty-state title.
        waitFor { text(top().requireView(), R.id.mTvTitleEmpty) == a.getString(R.string.info_lose_internet) }
        shadowOf(cm()).setActiveNetworkInfo(online)
        // Once back online, paging resumes and reaches 25.
        scrollEnd(tab(0))
        waitFor { n(tab(0)) == 25 }
    }
}
