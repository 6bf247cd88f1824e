package ralnora.hd.ui.splash

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.Gson
import com.ypylibs.data.model.AppUpdateModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ralnora.hd.R
import ralnora.hd.startBackend
import ralnora.hd.ui.main.MainActivity
import ralnora.hd.waitFor
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class SplashUpdateTest {
    private var server: BackendServer? = null

    @After
    fun stop() { server?.stop() }

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun updateDialogAcceptOpensLinkCancelOrBackShowsMessage() {
        server = startBackend("""{"config":{"154":{"packageName":"ralnora.hd2","linkApp":"https://s.example/hd2"}}}""")
        for (b in listOf(WhichButton.POSITIVE, WhichButton.NEGATIVE, null)) {
            ShadowToast.reset()
            // Until started, the activity's observers get no answer, so the spinner is as onCreate left it.
            val c = Robolectric.buildActivity(SplashActivity::class.java).create()
            assertEquals(View.VISIBLE, c.get().findViewById<View>(R.id.mProgressBar).visibility)
            val s = c.start().postCreate(null).resume().visible().get()
            waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
            val d = ShadowDialog.getLatestDialog() as MaterialDialog
            if (b == null) d.onBackPressed() else d.getActionButton(b).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(s).nextStartedActivity
            if (b == WhichButton.POSITIVE) assertEquals("https://s.example/hd2", next.data.toString())
            else assertEquals(s.getString(R.string.info_update_new_app), ShadowToast.getTextOfLatestToast())
            assertTrue(s.isFinishing && (b == WhichButton.POSITIVE || next == null))
        }
    }

    @Test
    fun failedRequestGoesToMainWarningOnlyOffline() {
        server = startBackend("""{"config":{"154":{"packageName":"ralnora.hd"}}}""")
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val net = cm.activeNetworkInfo
        for ((online, up) in listOf(false to true, true to false, false to false)) {
            if (!up) server?.stop().also { server = null }
            shadowOf(cm).setActiveNetworkInfo(if (online) net else null)
            ShadowToast.reset()
            val s = splash()
            waitFor { shadowOf(s).peekNextStartedActivity() != null }
            assertEquals(MainActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
            assertTrue(s.isFinishing)
            if (online || up) assertNull(ShadowToast.getTextOfLatestToast())
            else assertEquals(s.getString(R.string.info_lose_internet), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun needUpdateOnlyForAnotherNamedPackage() {
        val m = { j: String -> Gson().fromJson(j, AppUpdateModel::class.java).isNeedUpdateApp("ralnora.hd") }
        assertEquals(listOf(true, false, false, false),
            listOf("""{"packageName":"x.y"}""", """{"packageName":"ralnora.hd"}""", """{"packageName":""}""", "{}").map(m))
    }
}
