/*
 * Checks the rating dialog that MainActivity shows on its third launch: the first two launches
 * show no dialog, and the third does. Dialog views are found by walking the window's view tree and
 * filtering by type. A 5-star rating alone starts the store page from the application, while 4
 * stars plus a typed comment and Submit builds a feedback email wrapped in another intent's
 * EXTRA_INTENT.
 */
package ralnora.hd.ui.main

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.allViews
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ralnora.hd.R
import ralnora.hd.startBackend
import ralnora.hd.waitFor

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    /**
     * The empty seed only sets the base URL; these tests need no server data.
     */
    private val server = startBackend("{}")

    @After
    fun stop() = server.stop()

    /**
     * allViews walks the decor view depth-first, so button order follows the layout.
     */
    private inline fun <reified T : View> Dialog.views() = window!!.decorView.allViews.filterIsInstance<T>().toList()

    private fun thirdStart(): Pair<MainActivity, Dialog> {
        // Launches are counted across activity instances within the test, and waitFor { true }
        // just idles the main looper once.
        repeat(2) { Robolectric.buildActivity(MainActivity::class.java).setup(); waitFor { true } }
        assertTrue(ShadowDialog.getLatestDialog() == null)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return a to ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    }

    @Test
    fun highRatingOpensStore() {
        val (a, d) = thirdStart()
        val title = d.views<TextView>().first { it.text == a.getString(R.string.rating_dialog_experience) }
        assertEquals(ContextCompat.getColor(a, R.color.dialog_color_text), title.currentTextColor)
        assertEquals(listOf("Maybe later", "Never", "Submit", "Cancel"), d.views<Button>().map { it.text.toString() })
        assertNotNull(d.views<ImageView>().first().drawable)
        // Setting 5 stars, without pressing Submit, already starts the store view.
        d.views<RatingBar>().first().rating = 5f
        assertEquals("https://play.google.com/store/apps/details?id=ralnora.hd", shadowOf(a.application).nextStartedActivity.dataString)
    }

    @Test
    fun lowRatingSendsFeedbackMail() {
        val (a, d) = thirdStart()
        // At 4 stars the dialog stays open for written feedback instead of opening the store.
        d.views<RatingBar>().first().rating = 4f
        d.views<EditText>().first().setText("more subtitles")
        d.views<Button>().first { it.text == "Submit" }.performClick()
        val mail = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Contact us - Ralnora HD", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("more subtitles", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }
}
