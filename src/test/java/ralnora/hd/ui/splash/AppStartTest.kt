package ralnora.hd.ui.splash

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.detail.MovieListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ralnora.hd.R
import ralnora.hd.startBackend
import ralnora.hd.ui.main.MainActivity
import ralnora.hd.waitFor
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = startBackend("""{"config":{"154":{"packageName":"ralnora.hd"}},"movies":[
            {"id":1,"name":"Old Film","createdAt":"2020-01-01 00:00:00"},{"id":2,"name":"New Film","createdAt":"2024-01-01 00:00:00"}]}""")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun launcherReachesMainWithPremieres() {
        val ctx = RuntimeEnvironment.getApplication()
        val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(SplashActivity::class.java), launch).setup().get()
        var next: Intent? = null
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tab = main.listFragments[0] as MovieListFragment
        val rv = tab.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { rv.adapter?.itemCount == 2 }
        assertEquals(listOf("New Film", "Old Film"), tab.getItems()!!.map { it.name })
    }
}
