/*
 * Tests profile editing and logout for signed-in user 1. The seeded chat between users 1 and 2
 * lets me() read user 1's server record through content/chat?id=1_2. The fields build the activity
 * when the test instance is created, so each test starts with ProfileActivity already set up over
 * the saved user. Dialog edits go through ok, which types into the MaterialDialog's input and
 * presses its positive button.
 */
package ralnora.hd.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.JsonParser
import com.ypylibs.data.model.UserModel
import lib.core.data.prefs.AppPreferences
import lib.core.data.prefs.SharedPrefStorage
import org.junit.After
import org.junit.Assert.*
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
import ralnora.hd.waitFor
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val s = startBackend("""{"users":[{"id":1,"token":"t1"},{"id":2}],"private_chats":[{"user1":{"id":1},"user2":{"id":2}}]}""")
    /**
     * The user is saved before the next line builds the activity, so setup shows this name and
     * email.
     */
    private val p = SharedPrefStorage(AppPreferences(RuntimeEnvironment.getApplication())).apply { saveUser(UserModel(1, "Ann", "a@x.io", token = "t1")) }
    private val c = Robolectric.buildActivity(ProfileActivity::class.java).setup()
    private val a = c.get()

    @After fun end() = s.stop()

    private fun get(q: String) = JsonParser.parseString(URL("http://localhost:${s.port()}/$q").readText()).asJsonObject
    private fun me() = get("content/chat?id=1_2")["value"].asJsonObject["user1"].asJsonObject
    /**
     * A null n presses the positive button without touching the field.
     */
    private fun ok(n: String? = null) = (ShadowDialog.getLatestDialog() as MaterialDialog).apply {
        n?.let { view.mInputProfile.setText(it) }
        // waitFor { true } idles the main looper once so that posted work runs.
        getActionButton(WhichButton.POSITIVE).performClick(); waitFor { true }
    }
    /**
     * Settings rows by position: 0 shows the email, 1 renames and 2 picks an avatar.
     */
    private fun row(i: Int) = a.mLayoutSettings.getChildAt(i)
    private fun rename(n: String?) = row(1).performClick().also { ok(n) }

    @Test fun changeName() {
        assertEquals("Ann a@x.io", "${a.mTvUserName.text} ${row(0).mTvContent.text}")
        rename("Cleo")
        waitFor { me()["name"].asString == "Cleo" }
        // The new name is stored in preferences and also shown on screen.
        assertEquals("Cleo Cleo", "${p.get("user_name", String::class)} ${a.mTvUserName.text}")
    }

    @Test fun changeAvatar() {
        val f = File(a.cacheDir, "p.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 1, it) } }
        row(2).performClick()
        // Answers the image-pick request with the file's URI, and the activity then uploads it.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        waitFor { "/avatars/" in me()["img"].asString }
        val (u, t) = p.get("user_avatar", String::class) to a.rootCacheDirectory.getFile("img_avatar.jpg")
        assertEquals(me()["img"].asString, u)
        // The server copy matches the cached img_avatar.jpg byte for byte, and destroying the
        // activity deletes that file.
        assertArrayEquals(t.readBytes(), URL(u).readBytes())
        c.pause().stop().destroy()
        assertFalse(t.exists())
    }

    @Test fun logout() {
        a.findViewById<android.view.View>(R.id.mBtnLogOut).performClick()
        ok()
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        // Logout starts MainActivity, resets the stored id to 0 and sets user 1's chat action to
        // -4, and the old token then gets status 401.
        assertEquals(listOf(".ui.main.MainActivity", 0L, -4, 401), listOf(shadowOf(a).nextStartedActivity.component!!.shortClassName,
            p.get("id", Long::class), me()["action"].asInt, get("api/chats?id=1&token=t1")["status"].asInt))
    }

    @Test fun nameChecksInOrder() {
        // An empty name and a mixed-case moderator name each show their own error toast.
        val t = listOf("", "mODERATOR").map { rename(it); ShadowToast.getTextOfLatestToast() }
        rename(null)
        // Confirming without new text sends no request, so profileResponse stays null.
        assertNull(a.profileViewModel.profileResponse().value)
        shadowOf(a.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Offline, even an empty name gets the lost-internet toast, so connectivity is checked
        // before the name rules.
        rename("")
        assertEquals(listOf(R.string.info_name_error, R.string.info_put_wrong_name, R.string.info_lose_internet).map(a::getString), t + ShadowToast.getTextOfLatestToast())
    }
}
