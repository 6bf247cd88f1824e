/*
 * Opens SettingActivity from MainActivity's settings menu item and checks the header texts and the
 * six rows' icon glyphs and labels. It then clicks each row and records the started intent as
 * action|target.
 */
package ralnora.hd.ui.setting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ralnora.hd.R
import ralnora.hd.startBackend
import ralnora.hd.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Test
    fun settingsRowsStartTheirIntents() {
        val server = startBackend("{}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.onOptionsItemSelected(RoboMenuItem(R.id.action_setting)))
        val s = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The server is stopped before the checks, so nothing that follows reaches the backend.
        server.stop()
        assertEquals("Version 1.0", s.findViewById<TextView>(R.id.mTvVersion).text.toString())
        assertEquals("Welcome to Ralnora HD", s.findViewById<TextView>(R.id.mTvInfoSetting).text.toString())
        val rows = s.findViewById<ViewGroup>(R.id.mLayoutSetting).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
        val t = { id: Int -> rows.map { it.findViewById<TextView>(id).text.toString() } }
        assertEquals(listOf("♥", "➦", "✉", "f", "§", "¶"), t(R.id.mImgIcon))
        assertEquals(listOf("Rate us", "Share app", "Contact us", "Follow us", "Privacy policy", "Terms of use"), t(R.id.mTvLabel))
        val got = rows.map { r ->
            r.findViewById<View>(R.id.mBtnClick).performClick()
            // Chooser intents carry the real intent in EXTRA_INTENT; each one is summed up by the
            // last part of its action and the first of email, text or data.
            val i = shadowOf(s).nextStartedActivity
            (i.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: i).run {
                "${action!!.substringAfterLast('.')}|${getStringArrayExtra(Intent.EXTRA_EMAIL)?.get(0) ?: getStringExtra(Intent.EXTRA_TEXT) ?: data}" }
        }
        val store = "https://play.google.com/store/apps/details?id=ralnora.hd"
        val privacy = "http://www.sensacine.com/servicios/politica-privacidad/"
        // Privacy policy and terms of use open the same URL.
        assertEquals(listOf("VIEW|$store", "SEND|Watch movies and series with Ralnora HD: $store",
            "SENDTO|support@mail.example", "VIEW|https://www.facebook.com/examplepage/",
            "VIEW|$privacy", "VIEW|$privacy"), got)
        // Back just finishes the activity.
        s.onBackPressed()
        assertTrue(s.isFinishing)
    }
}
