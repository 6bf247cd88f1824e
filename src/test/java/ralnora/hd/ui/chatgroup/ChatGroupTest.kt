/*
 * Drives the group chat screen end to end against a local BackendServer. Each test seeds users and
 * group messages, signs in user 1 through ChatHomeActivity, follows its community button into
 * ChatGroupActivity and waits for the adapter. Assertions read rows by binding view holders
 * directly, read server state over plain HTTP with call, and inspect dialogs, toasts and the sound
 * pool through Robolectric shadows. The top-level helpers here are also used by ChatPrivateTest.
 */
package ralnora.hd.ui.chatgroup

import android.media.SoundPool
import android.net.ConnectivityManager
import android.view.View
import android.widget.*
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton.POSITIVE
import com.afollestad.materialdialogs.actions.getActionButton
import com.ypylibs.data.model.*
import lib.core.data.prefs.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import ralnora.hd.*
import ralnora.hd.ui.chathome.ChatHomeActivity
import ralnora.hd.ui.chatprivate.ChatPrivateActivity
import stub.server.BackendServer
import ui.chatmsg.BaseChatMsgActivity
import java.net.*
import java.text.SimpleDateFormat
import java.time.*
import java.util.Date

/**
 * Sends a GET, or a POST when b is given, because enabling doOutput and writing a body makes
 * HttpURLConnection use POST; a non-2xx reply throws when inputStream is read.
 */
fun BackendServer.call(p: String, b: String? = null) = (URL("http://localhost:${port()}/$p").openConnection() as HttpURLConnection).run {
    if (b != null) { doOutput = true; outputStream.write(b.toByteArray()) }
    inputStream.bufferedReader().readText()
}
/**
 * Saves user id with token "t"+id before setup(), so the home screen's lifecycle callbacks already
 * find a signed-in user.
 */
fun chatHome(id: Long) = Robolectric.buildActivity(ChatHomeActivity::class.java)
    .also { SharedPrefStorage(AppPreferences(RuntimeEnvironment.getApplication())).saveUser(UserModel(id, token = "t$id")) }.setup().get()
/**
 * Launches the intent that the community button started as a real ChatGroupActivity, then waits
 * for its adapter, which the other helpers dereference with !!.
 */
fun openGroup(home: ChatHomeActivity) = Robolectric.buildActivity(ChatGroupActivity::class.java,
    shadowOf(home.apply { findViewById<View>(R.id.mBtnCommunity).performClick() }).nextStartedActivity).setup().also { c -> waitFor { c.get().adapter != null } }
/**
 * Creates and binds a fresh view holder for position i instead of laying out the RecyclerView, so
 * any position can be inspected, whether or not it would be on screen.
 */
fun BaseChatMsgActivity.item(i: Int): View = adapter!!.let { it.createViewHolder(findViewById(R.id.mListMessage), it.getItemViewType(i)).also { h -> it.bindViewHolder(h, i) }.itemView }
/**
 * Date header rows have mTvDate and message rows have mTvMsg, so each position maps to a date
 * string or a message text.
 */
fun BaseChatMsgActivity.rows() = (0 until adapter!!.itemCount).map { i -> item(i).let { (it.findViewById<TextView>(R.id.mTvDate) ?: it.findViewById(R.id.mTvMsg)).text.toString() } }
/**
 * The condition never holds, so waitFor always times out after 1.5 s and runCatching swallows the
 * exception, leaving a fixed pause for background work.
 */
fun settle() = runCatching { waitFor(1500) { false } }
fun dlg() = ShadowDialog.getLatestDialog() as MaterialDialog
fun confirm() = dlg().getActionButton(POSITIVE).performClick()
/**
 * The dialog opens asynchronously, so the wait is for one that is showing and holds the wanted
 * view, not an earlier dialog.
 */
fun BaseChatMsgActivity.tap(i: Int, id: Int): TextView {
    item(i).performClick()
    waitFor { dlg().isShowing && dlg().findViewById<View>(id) != null }
    return dlg().findViewById(id)
}

@RunWith(RobolectricTestRunner::class)
class ChatGroupTest {
    private lateinit var s: BackendServer
    private lateinit var a: ChatGroupActivity

    @After
    fun stop() = s.stop()

    private fun open(m: String = "") = openGroup(run {
        // Users 1 and 2 have tokens and user 3 has none; m is spliced raw into group_messages, so
        // callers pass comma-separated JSON objects.
        s = startBackend("""{"users":[{"id":1,"token":"t1"},{"id":2,"token":"t2"},{"id":3}],"group_messages":[$m]}""")
        chatHome(1)
    }).also { a = it.get() }
    /**
     * Concatenates the single-digit typing values written since the start; for example, a typing
     * start followed by a stop reads "10".
     */
    private fun typing() = Regex("\"value\":(\\d)").findAll(s.call("content/changes?topic=typing&since=0")).joinToString("") { it.groupValues[1] }
    /**
     * soundPool is a private field of the superclass, read by reflection so that its shadow can
     * report which raw resources were played.
     */
    private fun played(res: Int) = shadowOf(a.javaClass.superclass.getDeclaredField("soundPool").apply { isAccessible = true }.get(a) as SoundPool).wasResourcePlayed(res)
    private fun send() = a.findViewById<View>(R.id.mBtnSend).performClick()

    @Test
    fun historyPrependsFullPagesWithOneDateRowPerDay() {
        val t0 = LocalDate.of(2024, 1, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Messages are one minute apart, with m20 at t0's midnight: m1 to m19 fall on the previous
        // day and m20 to m160 on t0's day.
        open((1..160).joinToString { """{"uid":2,"msg":"m$it","time":${t0 + (it - 20) * 60000}}""" })
        // 160 messages plus one date row for each of the two days gives 162 rows, so reaching that
        // count means all older pages were prepended.
        waitFor { a.adapter!!.itemCount == 162 }
        val r = a.rows()
        // Row 0 is the first day's header, rows 1 to 19 are its messages and row 20 is the second
        // header; no message text contains a space, so counting rows with a space checks that
        // there are only two headers.
        assertEquals(listOf("31 Dec 2023", "m1", "m19", "01 Jan 2024", "m160", 2), listOf(r[0], r[1], r[19], r[20], r[161], r.count { ' ' in it }))
    }

    @Test
    fun sendPostsTextOnlineWithOneTypingUpdate() {
        val c = open()
        val ed = a.findViewById<EditText>(R.id.mEdInputMsg)
        val cm = a.getSystemService(ConnectivityManager::class.java)
        val net = cm.activeNetworkInfo
        // An empty send must play no send sound, which the assertion below checks.
        send()
        // Two edits in a row must still produce a single typing-start write, checked below as "1".
        ed.setText("h"); ed.append("i")
        settle()
        // With no active network, the send shows the lost-internet toast, keeps the text and plays
        // nothing.
        shadowOf(cm).setActiveNetworkInfo(null)
        send()
        assertEquals(listOf("1", "hi", a.getString(R.string.info_lose_internet), false),
            listOf(typing(), ed.text.toString(), ShadowToast.getTextOfLatestToast(), played(R.raw.send_sound)))
        shadowOf(cm).setActiveNetworkInfo(net)
        send()
        waitFor { a.rows().lastOrNull() == "hi" }
        // After an online send the box is empty and the sound has played, and typing reads 1
        // followed by one or more 0s, so sending also wrote a typing stop.
        assertTrue(ed.text.isEmpty() && played(R.raw.send_sound) && typing().matches(Regex("10+")))
        ed.setText("x")
        settle()
        // Pausing with text still typed must write a typing stop, so the log again ends in "10".
        c.pause()
        waitFor { typing().endsWith("10") }
    }

    @Test
    fun othersMessagesArriveOncePerKeySeenAndTypingShows() {
        open("""{"uid":2,"msg":"old","time":1}""")
        val now = System.currentTimeMillis()
        // Posts as user 2 straight to the server, so the message reaches the app only through its
        // own listener.
        s.call("api/chat/send?token=t2&conv=group", """{"msg":"yo","time":$now}""")
        // Also waits until the server has status 1 for the new message.
        waitFor { a.rows().last() == "yo" && Regex("yo.*\"status\":1").containsMatchIn(s.call("content/messages?conv=group")) }
        // A re-delivered copy of "yo": the count of 4 rows below (two date headers, "old" and
        // "yo") shows it was not added again, while seen is still set to 1.
        val dup = MessageModel(2, msg = "yo", time = now).apply { key = "m000000000002" }
        a.onMessageReceived(dup)
        // Row 2 is today's header, because "old" at time 1 falls on another day.
        assertEquals(listOf(4, SimpleDateFormat("dd MMM yyyy").format(Date(now)), 1, true), listOf(a.rows().size, a.rows()[2], dup.seen, played(R.raw.receive_sound)))
        // Writing user 2 under typing makes the toolbar subtitle show the someone-typing text.
        s.call("content/typing", """{"id":2}""")
        waitFor { a.supportActionBar!!.subtitle == a.getString(R.string.info_someone_typing) }
    }

    @Test
    fun userDialogBlocksAfterConfirmAndOpensPrivateChat() {
        open("""{"uid":2,"msg":"b","time":1},{"uid":3,"msg":"adm","time":2}""")
        // Rows are the date header, user 2's message and user 3's message; user 3's dialog shows
        // Cancel on the block button.
        assertEquals("Cancel", a.tap(2, R.id.mBtnBlock).text)
        dlg().dismiss()
        // Blocking needs the confirm dialog's positive button; when reopened, the dialog shows
        // Blocked and an Unblock button.
        a.tap(1, R.id.mBtnBlock).performClick()
        confirm()
        settle()
        assertEquals("Blocked Unblock", "${a.tap(1, R.id.mTvStatusFriend).text} ${dlg().findViewById<TextView>(R.id.mBtnBlock).text}")
        dlg().findViewById<View>(R.id.mBtnChat).performClick()
        val next = shadowOf(a).nextStartedActivity
        // Class name and friend id are joined so one assert checks that user 2 was passed as
        // friend_model.
        assertEquals(ChatPrivateActivity::class.java.name + 2, next.component!!.className + next.getParcelableExtra<UserModel>("friend_model")!!.id)
    }
}
