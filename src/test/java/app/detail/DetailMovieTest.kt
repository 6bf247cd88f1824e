/*
 * Runs MainActivity under Robolectric against a stub backend and checks the movie detail screen.
 * It covers the fields shown, favourites across tabs and new activities, playing through a
 * language dialog to an external player, sharing, and the rules for picking a playable link.
 * Helpers lay lists out by hand so view holders exist, and waitFor polls until background loads
 * reach the UI.
 */
package app.detail

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.like.LikeButton
import com.ypylibs.data.model.MovieModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ralnora.hd.R
import ralnora.hd.startBackend
import ralnora.hd.ui.main.MainActivity
import ralnora.hd.waitFor
import stub.server.BackendServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DetailMovieTest {
    private var s: BackendServer? = null
    /**
     * Package name that the play intent targets. Tests install it through the shadow package
     * manager whenever a player should be present.
     */
    private val p = "com.flix.mediaplayer"
    /**
     * One movie with two links: the en link carries needDecrypt and a resolved play and download
     * pair, while the es link has only a download link.
     */
    private val kite = """{"id":1,"name":"Kite","des":"<b>Sky</b>","createdAt":"2024-03-02 18:30:00","views":1520,"shareStr":"Watch Kite","movieLinks":[
        {"id":11,"lan":"en","linkPlay":"k1","linkDownload":"","needDecrypt":true,"resolved":{"linkPlay":"http://p/en","linkDownload":"http://p/en.mp4"}},
        {"id":12,"lan":"es","linkPlay":"","linkDownload":"http://p/es.mp4"}]}"""

    @After fun end() { s?.stop() }

    private fun main(): MainActivity {
        s = startBackend("""{"movies":[$kite,{"id":2,"name":"Reed","createdAt":"2024-01-01 00:00:00","views":1}]}""")
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 2 shows three rows for two movies because it adds a header row. list() returns null
        // until views exist, so count gives -1 and the wait continues.
        waitFor { count(a.listFragments[0]) == 2 && count(a.listFragments[2]) == 3 }
        return a
    }
    /**
     * Measuring and laying out at 1000 by 1000 makes the RecyclerView bind rows, so
     * findViewHolderForAdapterPosition has holders to return.
     */
    private fun list(f: Fragment?) = f?.view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
    private fun count(f: Fragment?) = list(f)?.adapter?.itemCount ?: -1
    private fun liked(f: Fragment?, i: Int) = list(f)!!.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<LikeButton>(R.id.mLikeItem)
    private fun open(a: MainActivity, i: Int): View {
        list(a.listFragments[0])!!.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        // Waits until the navigator shows a DetailMovieFragment whose view has been created.
        waitFor { (a.fragmentNavigator!!.getCurrentFragment() as? DetailMovieFragment)?.view != null }
        return a.fragmentNavigator!!.getCurrentFragment()!!.requireView()
    }
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog
    /**
     * Asserts that the latest dialog's list has n entries, then clicks entry i.
     */
    private fun pick(i: Int, n: Int) = dialog().view.contentLayout.recyclerView!!.let {
        it.measure(1000, 1000); it.layout(0, 0, 1000, 1000)
        assertEquals(n, it.adapter!!.itemCount)
        it.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }
    private fun play(a: MainActivity): Intent {
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent it returns, so each call sees only the intent
        // started by its own click.
        return shadowOf(a).nextStartedActivity
    }
    /**
     * Reads the movie's view count straight from the backend, bypassing the app.
     */
    private fun views() = JsonParser.parseString(URL("http://localhost:${s!!.port()}/api/movies?query=Kite").readText()).asJsonObject["datas"].asJsonArray[0].asJsonObject["views"].asLong

    @Test fun detail() {
        val a = main()
        val v = open(a, 0)
        // The HTML description shows as plain text, the count uses grouping separators, and the
        // date reads as day, short month name and year.
        assertEquals(listOf("Kite", "Sky", "02 Mar 2024", "1,520 views"), listOf(R.id.mTvMovieName, R.id.mTvMovieDes, R.id.mTvMovieDate, R.id.mTvMovieViews).map { v.findViewById<TextView>(it).text.toString() })
        // The movie starts unliked, and both native ad containers are hidden.
        assertEquals(listOf(false, View.GONE, View.GONE), listOf(v.findViewById<LikeButton>(R.id.likeButton).isLiked, v.findViewById<View>(R.id.mLayoutRootNativeAds1).visibility, v.findViewById<View>(R.id.mLayoutNativeAds2).visibility))
        a.onBackPressed()
        // Back pops the detail screen; a count of one uses the singular form.
        assertEquals("1 view", open(a, 1).findViewById<TextView>(R.id.mTvMovieViews).text.toString())
    }

    @Test fun favourites() {
        val a = main()
        open(a, 0).findViewById<View>(R.id.likeButton).performClick()
        waitFor { liked(a.listFragments[0], 0).isLiked }
        assertTrue(liked(a.listFragments[2], 1).isLiked) // for-you row sits below its header
        // A second activity starts from stored data, so the like must have been persisted, not
        // only held in memory.
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { count(b.listFragments[0]) == 2 }
        assertTrue(liked(b.listFragments[0], 0).isLiked)
        assertTrue(open(b, 0).findViewById<LikeButton>(R.id.likeButton).isLiked)
        // The favourite menu item opens a list holding only the liked movie, and unliking its row
        // removes it.
        b.onOptionsItemSelected(RoboMenuItem(R.id.action_favorite))
        val f = { b.fragmentNavigator!!.getCurrentFragment() }
        waitFor { count(f()) == 1 }
        liked(f(), 0).performClick()
        waitFor { count(f()) == 0 }
    }

    @Test fun play() {
        val a = main()
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = p })
        open(a, 0).findViewById<View>(R.id.layout_click_play).performClick()
        // Two languages are offered for this movie; the first, en, is chosen.
        pick(0, 2)
        val i = play(a)
        // The player receives the resolved links instead of the raw play link, together with the
        // title.
        assertEquals(listOf(Intent.ACTION_VIEW, p, "http://p/en", "http://p/en.mp4", "Kite"), listOf(i.action, i.`package`, i.dataString, i.getStringExtra("link_download"), i.getStringExtra("title")))
        // A dialog holding a ProgressBar was shown while the link was prepared, and it has been
        // dismissed by now.
        assertTrue(ShadowDialog.getShownDialogs().any { it is MaterialDialog && !it.isShowing && it.view.contentLayout.customView?.let { c -> (c as android.view.ViewGroup).getChildAt(0) is ProgressBar } == true })
        // Playing raised the stored view count by one.
        waitFor { views() == 1521L }
    }

    @Test fun share() {
        val a = main()
        open(a, 0)
        a.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        // Sharing goes through a chooser, so the text sits in the wrapped intent under
        // EXTRA_INTENT.
        val i = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The text is the movie's shareStr followed by a line naming the app and pointing to its
        // store page.
        assertEquals("Watch Kite\nShared from ${a.getString(R.string.app_name)}: https://play.google.com/store/apps/details?id=ralnora.hd", i.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun playRules() {
        val a = main()
        fun m(j: String) = Gson().fromJson(j, MovieModel::class.java)
        fun toast(r: Int) = assertEquals(a.getString(r), ShadowToast.getTextOfLatestToast())
        // language list: usable links of known codes, first per language; player missing; download fallback; episodes use "la"
        val r = m("""{"id":3,"movieLinks":[{"lan":"fr","linkPlay":"x"},{"lan":"es","linkPlay":""},{"lan":"en","linkPlay":"a"},{"lan":"en","linkPlay":"b"}]}""")
        // Only the first en link survives: fr is not a known code and the es link is empty, so the
        // list has one entry.
        a.showDialogSelectLanguage(r)
        pick(0, 1)
        // With no player installed, playing opens the player's store page, and a toast asks the
        // user to install it.
        assertEquals("https://play.google.com/store/apps/details?id=$p", play(a).dataString)
        toast(R.string.info_install_app_player)
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = p })
        a.showDialogSelectLanguage(r)
        pick(0, 1)
        // Once the player exists, the first en link is played and the later one is ignored.
        assertEquals("a", play(a).dataString)
        a.showDialogSelectLanguage(m(kite))
        pick(1, 2)
        // The es link has no play link, so its download link serves as both the intent data and
        // the download extra.
        assertEquals(listOf("http://p/es.mp4", "http://p/es.mp4"), play(a).let { listOf(it.dataString, it.getStringExtra("link_download")) })
        a.showDialogSelectLanguage(m("""{"id":4,"episode":true,"movieLinks":[{"lan":"en","linkPlay":"a"},{"lan":"la","linkPlay":"e"}]}"""))
        // For an episode, the la link is played at once, with no language list to pick from.
        assertEquals("e", play(a).dataString)
        a.showDialogSelectLanguage(m("""{"id":4,"episode":true,"movieLinks":[{"lan":"la","linkPlay":"","linkDownload":""}]}"""))
        // An episode whose la link has neither a play nor a download link ends in the link error
        // toast.
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        toast(R.string.info_link_error)
    }
}
