/*
 * Runs a chat conversation screen: a RecyclerView backed by a message list whose contents come
 * from ChatMsgViewModel LiveData. setUpUI wires the list, the scroll-to-bottom button, keyboard
 * and text watchers and the send/receive sounds. observeViewModel then subscribes to the view
 * model, reads the current user from shared preferences, and calls initWithUser and loadUserInfo.
 * The first page of messages goes to loadHistory, which builds the adapter; later pages go to
 * showMessages, and single-message updates go to onMessageStateChanged. Subclasses do the actual
 * transport and user display through the open hooks such as onMessageSent, onTextTyped,
 * onUserLoaded and loadUserInfo.
 */
package ui.chatmsg

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ypylibs.data.model.MessageModel
import com.ypylibs.data.model.UserModel
import com.ypylibs.domain.entity.YPYResponse
import javax.inject.Inject
import ralnora.hd.R
import ralnora.hd.ui.chathome.ChatHomeActivity
import ralnora.hd.ypylibs.view.CircularProgressBar
import ralnora.hd.ypylibs.view.YPYRecyclerView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import app.core.adapter.OnItemClickListener
import app.movie.util.dialog.DialogManager
import app.main.base.extension.showMessage
import jp.wasabeef.glide.transformations.CropCircleTransformation
import app.movie.util.viewmodel.ViewModelFactory
import app.main.base.network.NetworkUtils
import app.di.component.ActivityComponent
import app.movie.input.BlockUserInput
import app.movie.input.ChatRequestParams
import app.movie.ui.adapter.ChatMsgAdapter
import app.movie.vm.ChatMsgViewModel
import lib.core.data.prefs.SharedPrefStorage
import base.lib.core.utils.VersionUtils

/**
 * Open base activity that also handles clicks for the send and move-to-bottom buttons and
 * load-more requests from the message list.
 */
open class BaseChatMsgActivity : BaseActivity(), View.OnClickListener, YPYRecyclerView.OnLoadMoreListener {
    override val layoutResId: Int
        get() = R.layout.activity_chat_msg

    @get:DrawableRes
    open val emptyIconRes: Int
        get() = R.drawable.ic_say_hello

    @get:StringRes
    open val emptyTextRes: Int
        get() = R.string.info_no_data_group

    override fun getAdViewContainer(): RelativeLayout = findViewById(R.id.mLayoutAds)

    /**
     * Uses the key of the item the view model reports as first as the paging cursor; with no first
     * item or a blank key, no load is started.
     */
    override fun onLoadMore() {
        val msg = chatMsgViewModel.getFirstItem()
        val userKey = msg?.key.orEmpty()
        if (userKey.isNotEmpty()) {
            chatMsgViewModel.loadMoreMessages(userKey)
        }
    }

    /**
     * Posts to the list to run after 200 ms. The order matters because scrollToLatest picks its
     * target position from the stackFromEnd flag that updateStackFromEnd has just set.
     */
    override fun refreshAfterDelay() {
        findViewById<YPYRecyclerView>(R.id.mListMessage).postDelayed({
            updateStackFromEnd()
            scrollToLatest()
        }, 200)
    }

    // Item click listener cho adapter
    var itemClickListener: OnItemClickListener<MessageModel>? = null
    var isLoadingMore: Boolean = false
    // ====================  VARIABLES =================
    val avatarTransformation = CropCircleTransformation()
    /**
     * Non-null only while registered on the input field; onPause and onDestroy remove it and reset
     * it to null so it can be added again.
     */
    private var messageTextWatcher: TextWatcher? = null
    private var keyboardWatcher: Unregistrar? = null
    /**
     * Created in initSounds and released and nulled in onDestroy; the two ids below stay null
     * until loading has been requested.
     */
    private var soundPool: SoundPool? = null
    private var sendSoundId: Int? = null
    private var receiveSoundId: Int? = null

    // Set when leaving back to the chat home screen
    var isReturningToHome = false
        /**
         * Set to true only by handleBackPressed, just before the activity finishes.
         */
        private set

    // ==================== DEPENDENCY INJECTION ====================
    @Inject
    lateinit var mainComponent: ActivityComponent

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var dialogManager: DialogManager

    @Inject
    lateinit var sharedPrefStorage: SharedPrefStorage

    // ====================  VIEW MODEL =================
    lateinit var chatMsgViewModel: ChatMsgViewModel

    // ====================  VARIABLES =================
    var adapter: ChatMsgAdapter? = null
        private set
    /**
     * Both are assigned in observeViewModel; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var friendInfoInput: ChatRequestParams
        private set
    lateinit var blockUserInput: BlockUserInput
        private set
    /**
     * Stays 0 until observeViewModel reads the stored "id". It is compared against message uids to
     * tell own messages from others' and is handed to the adapter when it is built.
     */
    var currentUserId: Long = 0L
        private set
    /**
     * Backing list for the adapter. onDestroy clears it and sets it to null, and loadHistory
     * creates a new one if it finds null.
     */
    private var messages: ArrayList<MessageModel>? = ArrayList()
    var userName: String = ""
        private set
    var userAvatar: String = ""
        private set
    private var userToken: String = ""
    /**
     * Copied into the adapter only once, in setupAdapter; changing it afterwards does not reach an
     * adapter that already exists.
     */
    var isAutoScroll: Boolean = true

    /**
     * Arguments: 
     * Return: Unit
     * Description: Handles setupKeyboardWatcher
     */
    private fun setupKeyboardWatcher() {
        // Reacts only once the adapter exists and posts the work to the list so it runs after the
        // pending layout. When the keyboard opens on a list that isScrollable and is not yet
        // stacking from the end, it switches to stacking from the end. When the keyboard closes it
        // recomputes the flag. Any exception, such as a failed layout-manager cast, is printed and
        // swallowed.
        keyboardWatcher = KeyboardVisibilityEvent.registerEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                adapter?.also {
                    findViewById<YPYRecyclerView>(R.id.mListMessage).post {
                        try {
                            if (isOpen) {
                                val isBottom = findViewById<YPYRecyclerView>(R.id.mListMessage).isScrollable()
                                val layoutManager = findViewById<YPYRecyclerView>(R.id.mListMessage).layoutManager as LinearLayoutManager
                                if (isBottom && !layoutManager.stackFromEnd) {
                                    (findViewById<YPYRecyclerView>(R.id.mListMessage).layoutManager as LinearLayoutManager).stackFromEnd = isOpen
                                }
                            } else {
                                updateStackFromEnd()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    // ==================== UI HELPERS ====================

    /**
     * Arguments: 
     * Return: Unit
     * Description: Handles setupTextWatcher
     */
    private fun setupTextWatcher() {
        // Chỉ tạo TextWatcher nếu chưa có (tránh duplicate)
        if (messageTextWatcher == null) {
            // Created at most once until onPause clears it, so a second call from onResumeSetup
            // doesn't stack a duplicate listener; every text change is forwarded to onTextTyped.
            messageTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    onTextTyped(s)
                }
                override fun afterTextChanged(s: Editable?) {}
            }
            findViewById<AppCompatEditText>(R.id.mEdInputMsg)?.addTextChangedListener(messageTextWatcher)
        }
    }

    /**
     * Arguments: 
     * Return: Unit
     * Description: Handles updateStackFromEnd
     */
    fun updateStackFromEnd() {
        // stackFromEnd simply follows what the list's isScrollable reports, so it is recomputed
        // after each content change; scrollToLatest depends on this flag.
        val isBottom = findViewById<YPYRecyclerView>(R.id.mListMessage).isScrollable()
        (findViewById<YPYRecyclerView>(R.id.mListMessage).layoutManager as LinearLayoutManager).stackFromEnd = isBottom
    }

    /**
     * Arguments: 
     * Return: Unit
     * Description: Handles initSounds
     */
    private fun initSounds() {
        // Uses SoundPool.Builder with notification/sonification attributes where available, and
        // otherwise the older constructor on the music stream. Two streams let a send and a
        // receive sound overlap.
        soundPool = if (VersionUtils.hasLollipop()) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(audioAttributes)
                .build()
        } else {
            SoundPool(2, AudioManager.STREAM_MUSIC, 0)
        }

        // load returns an id at once while decoding continues in the background, so a play issued
        // before loading finishes may stay silent.
        sendSoundId = soundPool?.load(this, R.raw.send_sound, 1)
        receiveSoundId = soundPool?.load(this, R.raw.receive_sound, 1)
    }

    /**
     * Arguments: 
     * Return: Unit
     * Description: Handles scrollToLatest
     */
    private fun scrollToLatest() {
        // Scrolls to the newest end of the list. When stacking from the end it targets the last
        // index, otherwise index 0. For example, 30 messages with stackFromEnd true scroll to
        // position 29. With an empty list nothing is posted. Size and flag are read now and used
        // after 100 ms.
        val listSize = messages?.size ?: 0
        val layoutManager = findViewById<YPYRecyclerView>(R.id.mListMessage).layoutManager as LinearLayoutManager
        val stackFromEnd = layoutManager.stackFromEnd

        if (listSize > 0) {
            findViewById<YPYRecyclerView>(R.id.mListMessage).postDelayed({
                val targetPosition = if (stackFromEnd) listSize - 1 else 0
                findViewById<YPYRecyclerView>(R.id.mListMessage).scrollToPosition(targetPosition)
            }, 100)
        }
    }

    /**
     * Arguments: 
     * Return: Unit
     * Description: Adds a separator item with the current time at the end of the list
     */
    fun addLoadingItem() {
        // Inserts a separator entry built with -1L and the current time; onMessageReceived calls
        // this before the first message of a new date.
        val model = MessageModel(-1L, time = System.currentTimeMillis())
        messages?.add(model)
        // Taken after the add, so it is the new item's index; the !! throws if onDestroy has
        // already nulled the list.
        val pos = messages!!.size - 1
        if (pos >= 0) {
            adapter?.notifyItemInserted(pos)
        }
    }

    // ==================== CALLBACKS ====================

    /**
     * Arguments: 
     * Return: Unit
     * Description: Handles setupAdapter
     */
    private fun setupAdapter() {
        // Reads currentUserId at this moment, so it must already hold the value from
        // observeViewModel; the click listener and auto-scroll flag are copied onto the new
        // adapter.
        adapter = ChatMsgAdapter(this, messages!!, currentUserId)
        findViewById<YPYRecyclerView>(R.id.mListMessage).adapter = adapter
        adapter?.apply {
            listener = itemClickListener
            autoScroll = this@BaseChatMsgActivity.isAutoScroll  // Sync với activity variable
        }
    }

    override fun hideFooter() {
        findViewById<View>(R.id.mFooterView).visibility = View.GONE
    }

    override fun showFooter() {
        findViewById<View>(R.id.mFooterView).visibility = View.VISIBLE
    }

    /**
     * Arguments: 
     * Return: Unit
     * Description: Handles notifyChatAdapter
     */
    fun notifyChatAdapter(pos: Int = -1, action: ((Int) -> Unit)? = null) {
        // Does nothing, not even the empty-state update, while there is no adapter. A negative pos
        // refreshes everything, a given action is called with pos, and otherwise only that row is
        // redrawn. For example, appendMessage on a list of 5 passes 4 with an insert action.
        adapter?.let {
            when {
                pos < 0 -> it.notifyDataSetChanged()
                action != null -> action(pos)
                else -> it.notifyItemChanged(pos)
            }
            updateEmptyState()
        }
    }

    /**
     * Arguments: 
     * Return: Unit
     * Description: Shows the empty state when there are no messages
     */
    fun updateEmptyState() {
        // A null list counts as empty, so the empty-state layout is shown.
        val size = messages?.size ?: 0
        findViewById<View>(R.id.mLayoutEmptyStates).visibility = if (size != 0) View.GONE else View.VISIBLE
    }

    /**
     * Arguments: message
     * Return: Unit
     * Description: Adds a message to the list and triggers UI updates
     */
    open fun onMessageReceived(message: MessageModel) {
        // Skip messages already in the list
        val isDuplicate = messages?.any { it.key?.equals(message.key) == true } == true
        // Items are matched by key, and list items whose key is null never match, so only a
        // message already present skips the append and the sound.
        if (!isDuplicate) {
            // prepareMessage runs before strCompareDate is read for the date check. When the date
            // is new, a separator goes in first and lastDate is updated, so further messages of
            // the same day add no more separators.
            chatMsgViewModel.prepareMessage(message)
            if (chatMsgViewModel.isNewDate(message.strCompareDate)) {
                addLoadingItem()
                chatMsgViewModel.setLastDate(message.strCompareDate)
            }
            appendMessage(message)
            // Phát âm thanh khi có tin nhắn mới (trừ tin nhắn của chính mình)
            if (message.uid != currentUserId) {
                // Plays only for other users' messages, and only while soundPool is not null.
                receiveSoundId?.let { soundPool?.play(it, 1f, 1f, 1, 0, 1f) }
            }
        }
        // Chỉ markSeen khi chưa seen và không phải của mình
        if (message.seen == 0 && message.uid != currentUserId) {
            // Runs even for duplicates: any unseen message (seen == 0) from someone else is marked
            // seen.
            markMessageSeen(message)
        }
    }

    /**
     * Arguments: userModel
     * Return: Unit
     * Description: Handles onUserLoaded (subclass override nếu cần)
     */
    open fun onUserLoaded(userModel: UserModel?) {}

    /** Loads the other user's info once the view models are observed (subclass override). */
    open fun loadUserInfo() {}

    /**
     * Arguments: 
     * Return: Unit
     * Description: Handles handleLoadingResponse state
     */
    private fun handleLoadingResponse(response: YPYResponse) {
        // The actual state values come from the view model. For state 0, the progress bar shows
        // only before the first page has built the adapter, and after that the footer shows
        // instead. Any other state hides both.
        when (response.state) {
            0 -> {
                findViewById<View>(R.id.mLayoutEmptyStates).visibility = View.GONE
                findViewById<CircularProgressBar>(R.id.mProgressBar).visibility =
                    if (adapter == null) View.VISIBLE else View.GONE
                adapter?.let { showFooter() }
            }
            else -> {
                findViewById<CircularProgressBar>(R.id.mProgressBar).visibility = View.GONE
                adapter?.let { hideFooter() }
            }
        }
    }

    /**
     * Arguments: prefix
     * Return: Unit
     * Description: Handles callback khi người dùng đang nhập
     */
    open fun onTextTyped(prefix: CharSequence?) {}

    /**
     * Arguments: listMsg
     * Return: Unit
     * Description: Handles showMessages
     */
    private fun showMessages(listMsg: ArrayList<MessageModel>?) {
        // Prepends an older page. Load-more stays enabled only for a full page; with PAGE_SIZE 20,
        // a page of 19 turns it off.
        val size = listMsg?.size ?: 0
        findViewById<YPYRecyclerView>(R.id.mListMessage).setAllowLoadMore(size >= ChatMsgViewModel.PAGE_SIZE)
        findViewById<YPYRecyclerView>(R.id.mListMessage).setStartAddingPage(false)
        // With pos 0 and no action, this redraws row 0 and refreshes the empty state before any
        // item is inserted.
        notifyChatAdapter(0)

        // Walks the page from its end, inserting each item at index 0, so the page keeps its order
        // at the top. For example, page [a,b,c] over [d] becomes [c,d], then [b,c,d], then
        // [a,b,c,d].
        for (i in size - 1 downTo 0) {
            val msg = listMsg!![i]

            // Items with uid -1L are separators. Existing entries with the same non-null strTime
            // are removed, highest index first so the remaining indexes stay valid, and then this
            // separator is inserted in their place.
            if (msg.uid == -1L) {
                // Separator item: collect indexes with the same time, then remove
                val toRemove = mutableListOf<Int>()
                messages?.forEachIndexed { index, model ->
                    if (model.strTime != null && msg.strTime != null && model.strTime == msg.strTime) {
                        toRemove.add(index)
                    }
                }
                toRemove.asReversed().forEach {
                    messages?.removeAt(it)
                    adapter?.notifyItemRemoved(it)
                }
            }

            // Always add at the beginning
            messages?.add(0, msg)
            // The action receives pos 0, so each prepend is announced as an insertion at the top.
            notifyChatAdapter(0, action = {
                adapter?.notifyItemInserted(it)
            })
        }
    }

    /**
     * Stops with a message when there is no network and stops silently on empty input, in which
     * case the field is not cleared. The field is cleared and the send sound played before
     * onMessageSent, which receives the captured text. Nothing is appended locally here.
     */
    fun sendMessage() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(R.string.info_lose_internet)
            return
        }

        val content = findViewById<AppCompatEditText>(R.id.mEdInputMsg).text?.toString().orEmpty()

        if (content.isEmpty()) return

        // Clear input ngay lập tức
        findViewById<AppCompatEditText>(R.id.mEdInputMsg).setText("")

        // Phát âm thanh gửi
        sendSoundId?.let { soundPool?.play(it, 1f, 1f, 1, 0, 1f) }

        // Notify cho subclass xử lý transport
        onMessageSent(content)
    }
    /**
     * Arguments: message
     * Return: Unit
     * Description: Handles appendMessage
     */
    fun appendMessage(message: MessageModel) {
        // The action inserts the last row, then recomputes stackFromEnd, then scrolls; reversing
        // the last two would scroll using an outdated flag.
        messages?.add(message)
        notifyChatAdapter(messages!!.size - 1, action = { pos ->
            adapter?.notifyItemInserted(pos)
            // Update stackFromEnd sau khi adapter cập nhật
            updateStackFromEnd()
            scrollToLatest()
        })
    }

    /**
     * Arguments: 
     * Return: Unit
     * Description: Called after an update succeeded (subclass override nếu cần)
     */
    open fun onUpdateSuccess() {}

    /**
     * Arguments: message
     * Return: Unit
     * Description: Marks a message as seen
     */
    open fun markMessageSeen(message: MessageModel) {
        // Open so subclasses can replace how a message is marked seen; by default the view model
        // does it.
        chatMsgViewModel.markSeen(message)
    }

    // ========== BASE CLASS OVERRIDES ==========
    override fun handleBackPressed(): Boolean {
        // The flag is set before anything else. FLAG_ACTIVITY_CLEAR_TOP brings an existing
        // ChatHomeActivity back to the top and closes the activities above it, and this screen
        // also finishes itself.
        isReturningToHome = true
        val intent = Intent(this, ChatHomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
        return true
    }

    /**
     * Arguments: msg
     * Return: Unit
     * Description: Hook for subclasses to send the message
     */
    protected open fun onMessageSent(msg: String) {}
    /**
     * Handles the first page. It recreates the list if onDestroy nulled it and puts the history in
     * front of any entries already present. Load-more stays on only for a full HISTORY_SIZE page.
     * Building the adapter here sends every later page to showMessages. After 150 ms it recomputes
     * stackFromEnd and calls onHistoryLoaded.
     */
    private fun loadHistory(history: ArrayList<MessageModel>?) {
        if (messages==null) messages = ArrayList()
        val size = history?.size ?: 0
        if (size > 0) messages?.addAll(0, history!!)
        findViewById<YPYRecyclerView>(R.id.mListMessage).setAllowLoadMore(size >= ChatMsgViewModel.HISTORY_SIZE)
        setupAdapter()
        findViewById<YPYRecyclerView>(R.id.mListMessage).postDelayed({
            updateStackFromEnd()
            chatMsgViewModel.onHistoryLoaded()
        }, 150)
        updateEmptyState()
    }
    /**
     * The empty-state text and icon come from the open emptyTextRes and emptyIconRes, so
     * subclasses can change them. The move-to-bottom button starts hidden and is shown only while
     * the list can still scroll downward.
     */
    override fun setUpUI() {
        super.setUpUI()
        findViewById<AppCompatTextView>(R.id.mTvTitleEmpty).text = getString(emptyTextRes)
        findViewById<AppCompatImageView>(R.id.mImgViewEmpty).setImageResource(emptyIconRes)
        findViewById<YPYRecyclerView>(R.id.mListMessage).setUpAsList()
        findViewById<FloatingActionButton>(R.id.mFloatBtMoveBottom).hide()
        findViewById<YPYRecyclerView>(R.id.mListMessage).setOnLoadMoreListener(this)
        findViewById<YPYRecyclerView>(R.id.mListMessage).setOnScrollListener(object : YPYRecyclerView.OnScrollChangedListener {
            override fun onScrollChanged() {
                if (findViewById<YPYRecyclerView>(R.id.mListMessage).canScrollVertically(1)) {
                    findViewById<FloatingActionButton>(R.id.mFloatBtMoveBottom).show()
                } else {
                    findViewById<FloatingActionButton>(R.id.mFloatBtMoveBottom).hide()
                }
            }
        })
        setupKeyboardWatcher()
        setupTextWatcher()
        initSounds()
    }

    /**
     * A null message matches no branch. State 0 routes to onMessageReceived, state 1 removes every
     * entry with that key and refreshes the whole list, and state 2 updates the matching entry in
     * place. If state 2 finds no match, indexOf(null) returns -1, so the whole list is refreshed
     * instead of a single row.
     */
    protected open fun onMessageStateChanged(message: MessageModel?) {
        when (message?.state) {
            0 -> onMessageReceived(message!!)
            1 -> {
                messages?.removeAll { it.key?.equals(message?.key) == true }
                notifyChatAdapter()
                updateStackFromEnd()
            }
            2 -> {
                val found = messages?.find { it.key?.equals(message?.key) == true }
                found?.updateMessage(message!!)
                notifyChatAdapter(messages!!.indexOf(found))
            }
        }
    }
    override fun onResumeSetup() {
        super.onResumeSetup()
        // onPause removes the watcher and nulls it. The null check in setupTextWatcher stops a
        // second registration when setUpUI and this both run.
        setupTextWatcher() // Recreate listener nếu đã bị null khi pause
    }
    /**
     * Removing and nulling the watcher here lets onResumeSetup register a fresh one.
     */
    override fun onPause() {
        super.onPause()
        // Remove TextWatcher
        messageTextWatcher?.let {
            findViewById<AppCompatEditText>(R.id.mEdInputMsg)?.removeTextChangedListener(it)
            messageTextWatcher = null
        }
    }
    /**
     * Registers all observers first, then reads the stored id, name, token and avatar. These build
     * the request inputs before initWithUser and the loadUserInfo hook run. A messages page is
     * routed by whether the adapter exists yet, and user data is passed on as its firstModel.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        val vm = chatMsgViewModel
        vm.getResponseData().observe(this) { handleLoadingResponse(it) }
        vm.getMessagesData().observe(this) { page ->
            if (adapter == null) loadHistory(page) else showMessages(page)
        }
        vm.getMessageData().observe(this) { message ->
            onMessageStateChanged(message)
        }
        vm.getUpdateResult().observe(this) {
            handleResult(it, onMessage = { showMessage(R.string.info_update_success); onUpdateSuccess() })
        }
        vm.getActionResponse().observe(this) { response ->
            super.handleResponse(response, dialogManager)
        }
        // Observe thông tin user
        vm.getUserData().observe(this) { result ->
            result?.apply {
                onUserLoaded(firstModel())
            }
        }

        currentUserId = sharedPrefStorage.get("id", Long::class)
        userName = sharedPrefStorage.get("user_name", String::class)
        userToken = sharedPrefStorage.get("user_token", String::class)
        val pushTokens = sharedPrefStorage.get("push_tokens", String::class)
        userAvatar = sharedPrefStorage.get("user_avatar", String::class)
        friendInfoInput = ChatRequestParams(currentUserId, userToken, timeout = 3600000L)
        blockUserInput = BlockUserInput(currentUserId, userToken)
        vm.initWithUser(currentUserId)
        loadUserInfo()
    }

    /**
     * Releases the sound pool, detaches the text and keyboard watchers, and drops the message
     * list.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Release SoundPool resources
        soundPool?.release()
        // Once this is null, the play calls in onMessageReceived and sendMessage become no-ops.
        soundPool = null

        // Remove TextWatcher
        messageTextWatcher?.let {
            findViewById<AppCompatEditText>(R.id.mEdInputMsg)?.removeTextChangedListener(it)
            messageTextWatcher = null
        }

        // Remove keyboard watcher
        keyboardWatcher?.unregister()

        // Giải phóng message list
        messages?.clear()
        messages = null
    }

    /**
     * Arguments:
     * Return: Unit
     * Description: Handles click events for UI elements
     */
    override fun onClick(view: View?) {
        // The send button sends the typed text; the floating button jumps to the newest end of the
        // list.
        when (view?.id) {
            R.id.mBtnSend -> sendMessage()
            R.id.mFloatBtMoveBottom -> scrollToLatest()
        }
    }
}
