/*
 * Covers the private chat between signed-in user 5 and user 2, reading chat state, messages and
 * sent pushes back from a local BackendServer. Chat id 2_5 joins the two ids. state() extracts
 * user 5's action, which the tests expect to be 1 while the screen is open, 4 while typing and 0
 * when paused or left. friend() writes user 2's action to play the other side.
 */
package ralnora.hd.ui.chatprivate

import android.content.Intent
import android.view.View
import android.widget.*
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ralnora.hd.R
import ralnora.hd.startBackend
import ralnora.hd.waitFor
import ralnora.hd.ui.chatgroup.*
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class ChatPrivateTest {
    private lateinit var s: BackendServer
    private lateinit var a: ChatPrivateActivity

    @After
    fun stop() = s.stop()

    private fun start(m: String) { s = startBackend("""{"users":[{"id":5,"token":"t5"},{"id":2,"name":"Bob","token":"t2","pushToken":"pb"}],$m}""") }
    private fun open(i: Intent) = Robolectric.buildActivity(ChatPrivateActivity::class.java, i).setup().also { a = it.get() }
    private fun state() = Regex("\"id\":5,[^}]*\"action\":(-?\\d)").find(s.call("content/chat?id=2_5"))?.groupValues?.get(1)
    private fun msgs() = s.call("content/messages?conv=private/2_5")
    /**
     * Message statuses in order followed by the push count; "011" means statuses 0 and 1 with one
     * push.
     */
    private fun seen() = Regex("\"status\":(\\d)").findAll(msgs()).joinToString("") { it.groupValues[1] } + pushes()
    private fun pushes() = Regex("\"to\":\"pb\"").findAll(s.call("fcm/sent")).count()
    private fun friend(st: Int) = s.call("content/chat/state", """{"id":"2_5","uid":2,"action":$st}""")
    private fun status() = a.findViewById<TextView>(R.id.mTvToolbarSubtitle).text.toString()
    private fun ed() = a.findViewById<EditText>(R.id.mEdInputMsg)
    private fun send(t: String) { ed().setText(t); a.findViewById<View>(R.id.mBtnSend).performClick(); waitFor { msgs().contains(t) } }
    /**
     * Seeds one chat between 2 and 5, opens home as user 5, taps the first row, opens the
     * resulting intent and waits for state 1.
     */
    private fun fromHome() = open(start(""""private_chats":[{"user1":{"id":2},"user2":{"id":5}}]""").let { chatHome(5) }.run {
        val rv = findViewById<RecyclerView>(R.id.mListChats)
        waitFor { rv.childCount > 0 }
        rv.getChildAt(0).performClick()
        shadowOf(this).nextStartedActivity
    }).also { waitFor { state() == "1" } }
    /**
     * Picks a menu item, confirms its dialog, waits for the input's enabled state and hint, and
     * checks that the block item is visible only while input is enabled.
     */
    private fun menu(id: Int, on: Boolean, hint: Int) {
        a.onOptionsItemSelected(RoboMenuItem(id))
        confirm()
        waitFor { ed().isEnabled == on && ed().hint == a.getString(hint) }
        assertEquals(on, a.findViewById<Toolbar>(R.id.my_toolbar).menu.findItem(R.id.action_block).isVisible)
    }

    @Test
    fun firstMessageCreatesChatLaterOnesGoToIt() {
        // No private_chats are seeded, so the first send has to create the chat.
        start(""""group_messages":[{"uid":2,"msg":"b","time":1}]""")
        val g = openGroup(chatHome(5)).get()
        g.tap(1, R.id.mBtnChat).performClick()
        open(shadowOf(g).nextStartedActivity)
        settle()
        assertEquals("Bob", a.findViewById<TextView>(R.id.mTvToolbarTitle).text)
        send("hello")
        // While the friend has no state, the first message also sends one push to user 2's push
        // token.
        waitFor { state() == "1" && pushes() == 1 }
        friend(1)
        waitFor { status() == "Online" }
        // With the friend online, this message is stored with status 1, which gives "011".
        send("again")
        assertEquals("011", seen())
    }

    @Test
    fun stateFollowsScreenAndBlockDisablesInput() {
        val c = fromHome()
        // Non-empty input sets state 4, and clearing it returns to 1.
        for ((t, st) in listOf("x" to "4", "" to "1")) { ed().setText(t); waitFor { state() == st } }
        c.pause()
        waitFor { state() == "0" }
        c.resume()
        waitFor { state() == "1" }
        menu(R.id.action_block, false, R.string.info_you_blocked)
        menu(R.id.action_un_block, true, R.string.info_hint_chat)
        a.onBackPressed()
        waitFor { state() == "0" }
    }

    @Test
    fun statusTextByFriendStateAndPushOnlyWhenIdle() {
        fromHome()
        // Each friend state maps to a toolbar text; the statuses and push count of the three
        // messages give "1001".
        for ((st, text) in listOf(4 to "Bob is typing…", 0 to "Idle", -4 to "Offline")) {
            friend(st)
            waitFor { status() == text }
            send("m$st")
        }
        assertEquals("1001", seen())
        // User 2 blocks user 5 through the API, and the screen then disables input and uses the
        // friend-blocked text as both status and hint.
        s.call("api/user/block", """{"userId":5,"token":"t2","block":1}""")
        waitFor { status() == a.getString(R.string.info_friend_blocked) && !ed().isEnabled && ed().hint == status() }
    }
}
