/*
 * Walks the navigation around the chat home screen and records the simple class name of every
 * activity that each step starts, then compares the whole sequence at once. The server seeds one
 * private chat that includes user 1 and one that does not, so the home list must show exactly one
 * row, with the other user's name and last message.
 */
package ralnora.hd.ui.chathome

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ypylibs.data.model.UserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralnora.hd.R
import ralnora.hd.startBackend
import ralnora.hd.ui.chatgroup.ChatGroupActivity
import ralnora.hd.ui.chatprivate.ChatPrivateActivity
import ralnora.hd.ui.main.MainActivity
import ralnora.hd.waitFor

@RunWith(RobolectricTestRunner::class)
class ChatHomeTest {
    private val seen = ArrayList<String>()
    private fun go(a: Activity, v: View = a.findViewById(R.id.mBtnChat)) = v.performClick().also { next(a) }
    /**
     * nextStartedActivity removes the intent from the queue, so each start is recorded once; a
     * step that started nothing fails here with a NullPointerException.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity.also { seen += it.component!!.className.substringAfterLast('.') }

    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    private val s = startBackend("""{"users":[{"id":1,"token":"t1"},{"id":2,"name":"Bo"},{"id":3}],"private_chats":[
        {"user1":{"id":1},"user2":{"id":2},"messages":[{"uid":2,"msg":"hi","time":9}]},{"user1":{"id":2},"user2":{"id":3}}]}""")

    @After fun end() = s.stop()

    @Test fun chatHomeNavigation() {
        val m = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With no saved user the chat button leads to sign-in; after user 1 is saved, the same
        // button leads to ChatHomeActivity.
        go(m)
        m.sharePrefStorage.saveUser(UserModel(id = 1, token = "t1"))
        go(m)
        val a = Robolectric.buildActivity(ChatHomeActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.mListChats)
        waitFor { rv.adapter!!.itemCount == 1 }
        // An explicit measure and layout make the RecyclerView create view holders for
        // findViewHolderForAdapterPosition.
        rv.measure(500, 500); rv.layout(0, 0, 500, 500)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bo hi", row.findViewById<TextView>(R.id.mTvChatName).text.toString() + " " + row.findViewById<TextView>(R.id.mTvChatLastMsg).text)
        row.performClick()
        val chat = next(a)
        assertEquals(2L, chat.getParcelableExtra<UserModel>("friend_model")!!.id)
        go(a, a.findViewById(R.id.mBtnCommunity)); go(a, a.findViewById(R.id.mBtnProfile))
        // Back from the group screen and from the private screen each starts ChatHomeActivity, and
        // back from home starts MainActivity.
        for (c in listOf(Robolectric.buildActivity(ChatGroupActivity::class.java), Robolectric.buildActivity(ChatPrivateActivity::class.java, chat))) {
            c.setup().get().apply { onBackPressed(); next(this) }
        }
        a.onBackPressed(); next(a)
        assertEquals("SignInActivity ChatHomeActivity ChatPrivateActivity ChatGroupActivity ProfileActivity ChatHomeActivity ChatHomeActivity MainActivity", seen.joinToString(" "))
    }
}
