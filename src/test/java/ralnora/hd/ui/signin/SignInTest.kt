/*
 * Tests sign-in: the sign-in button starts an activity for result, and the test answers it with an
 * account id, email, name and photo. The activity then fills signInInput, sends it to the server
 * and, on success, stores the profile and opens ChatHomeActivity. body() serialises that input
 * with Gson to check the exact fields that were sent.
 */
package ralnora.hd.ui.signin

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ralnora.hd.R
import ralnora.hd.startBackend
import ralnora.hd.waitFor

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val s = startBackend("{}")
    private val a = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
    private val p = a.sharedPrefStorage
    /**
     * A getter, so each read sees the activity's current input object.
     */
    private val i get() = a.signInInput
    private fun body(k: String) = Gson().toJsonTree(i).asJsonObject[k].asString

    @After fun end() = s.stop()

    private fun account(name: String, mail: String? = "ann@x.io") {
        a.findViewById<View>(R.id.mBtnSignIn).performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("id", "g1").putExtra("email", mail).putExtra("name", name).putExtra("photo", "http://p/a.png"))
    }

    @Test fun signInOpensChatHome() {
        // A push token saved before sign-in must carry over into the stored profile.
        p.put("push_tokens", "pt")
        account("Ann")
        waitFor { a.isFinishing }
        // The version is sent as 1.0 and the password is sent empty.
        assertEquals(listOf(".ui.chathome.ChatHomeActivity", true, "1.0", ""), listOf(shadowOf(a).nextStartedActivity.component!!.shortClassName, a.isFinishing, body("version"), body("password")))
        assertEquals(listOf("Ann", "ann@x.io", "http://p/a.png", "pt", 1L), listOf("user_name", "user_email", "user_avatar", "push_tokens")
            .map { p.get(it, String::class) } + p.get("id", Long::class))
    }

    @Test fun nameRulesFailureAndLinks() {
        // The terms and privacy buttons open the same URL.
        for (b in listOf(R.id.mBtnTos, R.id.mBtnPrivacy)) assertEquals("http://www.sensacine.com/servicios/politica-privacidad/", a.findViewById<View>(b).performClick().let { shadowOf(a).nextStartedActivity.dataString })
        a.onBackPressed()
        assertEquals(".ui.main.MainActivity", shadowOf(a).nextStartedActivity.component!!.shortClassName)
        // Calling the view model directly with an empty email fails and shows "no e-mail" as a
        // toast.
        i.setEmail(""); a.signInViewModel.signIn(i)
        waitFor { ShadowToast.getTextOfLatestToast() == "no e-mail" }
        // Names over 20 characters are cut to 20 plus "...", so 25 A's become 20 A's and "...";
        // exactly 20 characters are kept, and an empty name becomes Unknown.
        for ((given, sent) in listOf("A".repeat(25) to "A".repeat(20) + "...", "B".repeat(20) to "B".repeat(20), "" to "Unknown")) {
            account(given); assertEquals(sent, body("name"))
        }
        // With no email, even a given name is sent as Unknown.
        account("Cy", null); assertEquals("Unknown", body("name"))
    }
}
