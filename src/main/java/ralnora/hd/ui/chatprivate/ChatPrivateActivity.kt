/*
 * Runs a one-to-one chat screen on top of BaseChatMsgActivity. setUpUI reads the friend from the
 * intent, builds the custom toolbar and locks or unlocks the input. observeViewModel then swaps in
 * a ChatPrivateViewModel, observes its chat, chat-user, block and result LiveData, and prepares a
 * PushClient addressed to the friend. Chat state codes (0 closed, 1 opened, 4 typing) are reported
 * through setChatState, but only while privateChat is non-null. Block state is kept on the friend
 * model in two fields, isBlock and isBlocked, and refreshInputState reads both to decide whether
 * the user may type.
 */
package ralnora.hd.ui.chatprivate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ypylibs.data.model.BaseMessageModel
import com.ypylibs.data.model.ChatUserModel
import com.ypylibs.data.model.MessageModel
import com.ypylibs.data.model.PrivateChatModel
import com.ypylibs.data.model.UserModel
import com.ypylibs.domain.entity.YPYResponse
import libs.notify.core.cloud.push.ChatResult
import libs.notify.core.cloud.push.PushClient
import libs.notify.core.cloud.push.PushConfig
import common.library.utils.log.Logger
import ralnora.hd.R
import ui.chatmsg.BaseChatMsgActivity
import app.main.base.network.NetworkUtils
import app.core.image.ImageLoader
import app.core.utils.view.setupToolbar
import app.movie.vm.ChatPrivateViewModel

class ChatPrivateActivity : BaseChatMsgActivity() {

    /**
     * Reset in onPause, so the first message received after resuming is cloned and passed to
     * setFirstMessage again.
     */
    private var isFirstMessageSet = false // Set once the first received message has been passed on

    /**
     * The other user, read from the intent extra "friend_model" in setUpUI and saved under the
     * same key; its block fields and pushToken are rewritten as LiveData and user info arrive.
     */
    private var friend: UserModel? = null

    private var toolbarTitle: AppCompatTextView? = null

    private var toolbarSubtitle: AppCompatTextView? = null

    private var toolbarAvatar: AppCompatImageView? = null

    /**
     * Taken from chatUserLiveData's action. A value of 0 allows pushes in sendPushToFriend, and 1
     * or 4 gives sent messages status 1.
     */
    private var friendStatus: Int = 0 // Status of the other user

    /**
     * Non-null once privateChatLiveData delivers a chat. It gates every setChatState call and
     * decides in onMessageSent whether a chat must be created first; onPause clears it so the next
     * emission subscribes again.
     */
    private var privateChat: PrivateChatModel? = null

    /**
     * Kept from onCreateOptionsMenu so observers can toggle the block items later; while it is
     * null those updates are skipped.
     */
    private var optionsMenu: Menu? = null
    /**
     * True only when the friend's id is 3; it hides both block items and shows the toolbar admin
     * badge.
     */
    private var isAdmin = false

    private var pushClient: PushClient? = null

    /**
     * True until the first chat emission is handled: that emission clears messages and skips
     * loadPrivateChat, while later ones keep messages and reload.
     */
    private var isInitialLoad = true

    /**
     * A friend isBlock of 0 shows "block" and 1 shows "unblock"; any other value, or an admin
     * friend, hides both items. If inflation throws, the result of super is returned.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return try {
            menuInflater.inflate(R.menu.main_private_chat, menu)
            optionsMenu = menu

            // Dynamically update menu based on block status
            val block = friend?.isBlock ?: 0

            // Show/hide menu items based on block status and admin status
            optionsMenu?.findItem(R.id.action_block)?.setVisible(block == 0 && !isAdmin)
            optionsMenu?.findItem(R.id.action_un_block)?.setVisible(block == 1 && !isAdmin)

            true
        } catch (e: Exception) {
            e.printStackTrace()
            super.onCreateOptionsMenu(menu)
        }
    }

    /**
     * Neither item changes anything directly; each opens a confirmation whose confirm action
     * requests the target status.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_block -> {
                confirmBlockToggle(1) // Block user
                true
            }
            R.id.action_un_block -> {
                confirmBlockToggle(0) // Unblock user
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * A chat that is still open is reported as state 0 and dropped. The observer in
     * observeViewModel therefore takes its subscribe branch again when a chat is next emitted.
     */
    override fun onPause() {
        super.onPause()
        chatMsgViewModel.pause()
        isLoadingMore = false
        isFirstMessageSet = false
        if (privateChat != null) {
            setChatState(0)
            privateChat = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key matches the intent extra that setUpUI reads.
        outState.putParcelable("friend_model", friend)
    }

    /**
     * The view model is replaced before super.observeViewModel, so the base observers attach to
     * this ChatPrivateViewModel, which every cast below relies on.
     */
    override fun observeViewModel() {
        chatMsgViewModel = ViewModelProvider(this, viewModelFactory)[ChatPrivateViewModel::class.java]
        super.observeViewModel()

        (chatMsgViewModel as ChatPrivateViewModel).privateChatLiveData.observe(this, Observer<PrivateChatModel?> { chat ->
            val emptyState = findViewById<View>(R.id.mLayoutEmptyStates)
            // The empty state is shown exactly while no chat exists.
            emptyState.visibility = if (chat == null) View.VISIBLE else View.GONE

            // Only the change from no chat to a chat, while not returning home, subscribes. On the
            // first emission isInitialLoad is true: messages are cleared, the subscription is
            // renewed, state 1 is sent and loadPrivateChat is skipped. After onPause has cleared
            // privateChat, the next emission keeps the messages and calls loadPrivateChat.
            if (privateChat == null && chat != null && !isReturningToHome) {
                // Chat became available: subscribe to it
                privateChat = chat
                if (privateChat != null) {
                    applyBlockState(isInitialLoad) // Clear messages on initial load
                    // Load messages only after the initial load
                    if (!isInitialLoad) {
                        chatMsgViewModel.loadPrivateChat()
                    }
                    isInitialLoad = false
                }
            } else {
                // Any other emission only stores the chat; a null chat also hides both block
                // items.
                privateChat = chat
                // Without a chat, disable block/unblock buttons
                if (chat == null) {
                    optionsMenu?.findItem(R.id.action_block)?.setVisible(false)
                    optionsMenu?.findItem(R.id.action_un_block)?.setVisible(false)
                }
            }
        })

        (chatMsgViewModel as ChatPrivateViewModel).resultLiveData.observe(this, Observer<ChatResult?> { chatResult ->
            if (chatResult != null) {
                Logger.debug("DCM", "=======>result success =" + chatResult.value)
            }
        })

        (chatMsgViewModel as ChatPrivateViewModel).chatUserLiveData.observe(this, Observer<ChatUserModel?> { chatUser ->
            if (chatUser != null) {
                // friendStatus decides whether sendPushToFriend pushes and which status
                // onMessageSent gives a message.
                friendStatus = chatUser.action
                updateFromChatUser(chatUser)
            }
        })

        (chatMsgViewModel as ChatPrivateViewModel).blockLiveData.observe(this, Observer<ChatUserModel?> { chatUser ->
            if (chatUser != null) {
                // Here isBlocked is written, whereas updateFromChatUser writes isBlock;
                // refreshInputState disables input if either is 1.
                friend?.isBlocked = chatUser.block

                refreshInputState()

                // Update menu visibility based on block status and admin status
                optionsMenu?.findItem(R.id.action_block)?.setVisible(
                    chatUser.block == 0 && !isAdmin
                )
                optionsMenu?.findItem(R.id.action_un_block)?.setVisible(
                    chatUser.block == 1 && !isAdmin
                )
            }
        })

        (chatMsgViewModel as ChatPrivateViewModel).loadFriend(friend)

        // Adding listener for pushing message to other user
        val nickName = friend?.name ?: ""

        val channelId = packageName + ".N3"
        val pushConfig = PushConfig(nickName, "", channelId)
        // The client is created with an empty token; a token is set here or later in onUserLoaded.
        pushClient = PushClient("", pushConfig)
        // friend!! requires setUpUI to have set friend before this runs.
        pushClient!!.payload["user_id"] = friend!!.id
        pushClient!!.payload["action"] = "private_chat"

        // A non-empty token is given to the client. A null token starts a friend status fetch, and
        // an empty one shows offline at once without fetching.
        val token = friend?.pushToken
        if (token != null && token.isNotEmpty()) {
            pushClient!!.token = token
        } else if (token == null) {
            subscribeToFriendState()
        } else {
            setStatusText(getString(R.string.title_status_offline))
        }

        (chatMsgViewModel as ChatPrivateViewModel).refresh()
    }

    /**
     * Dependencies are injected before super.setUpUI. A missing friend extra closes the screen
     * through handleBackPressed instead of building the toolbar.
     */
    override fun setUpUI() {
        val builder = appComponent.activityComponentBuilder()
        builder.activity(this)
        mainComponent = builder.build()
        mainComponent.inject(this)
        super.setUpUI()
        // Setup toolbar
        setupToolbar(0, true)

        // With empty text, onTextTyped only acts if the typing flag is already set; privateChat is
        // still null here, so no state is sent.
        onTextTyped("")
        friend = intent.getParcelableExtra("friend_model")
        if (friend != null) {
            isAdmin = friend?.id == 3L // User ID 3 is admin
            initToolbar()
            refreshInputState()
        } else {
            handleBackPressed()
        }
    }

    /**
     * The view model state is refreshed each time the screen resumes.
     */
    override fun onResumeSetup() {
        super.onResumeSetup()
        (chatMsgViewModel as ChatPrivateViewModel).refresh()
    }

    /**
     * The request reuses blockUserInput.token and is skipped when there is no friend.
     */
    override fun loadUserInfo() {
        val user = friend
        if (user != null) {
            chatMsgViewModel.fetchUserInfo(blockUserInput.token, user)
        }
    }

    /**
     * The message is cloned before being handed over, and only once per flag reset.
     */
    override fun onMessageReceived(message: MessageModel) {
        super.onMessageReceived(message)
        if (!isFirstMessageSet) {
            isFirstMessageSet = true
            (chatMsgViewModel as ChatPrivateViewModel).setFirstMessage(message.clone())
        }
    }

    // Reports the typing state while text is entered
    override fun onTextTyped(text: CharSequence?) {
        // Typed text with the flag unset and the network up sets the flag and sends state 4 once.
        // Clearing the text while the flag is set sends state 1 and clears it. Typing "h", then
        // "he", then deleting everything sends 4 and then 1.
        if (text != null && text.isNotEmpty()) {
            if (isLoadingMore.not() && NetworkUtils.isNetworkAvailable(this)) {
                isLoadingMore = true
                if (privateChat != null) {
                    setChatState(4) // Order #4 - CHAT_STATE_TYPING
                }
            }
        } else {
            if (isLoadingMore) {
                if (privateChat != null) {
                    setChatState(1) // Order #1 - Chat screen is opened
                }
                isLoadingMore = false
            }
        }
    }

    /**
     * The typing flag is cleared because sending ends typing. Both branches end by sending the
     * message and trying a push.
     */
    override fun onMessageSent(msg: String) {
        var baseMessageModel: BaseMessageModel? = null
        isLoadingMore = false

        if (privateChat == null) { // If private chat does not exist
            val friendId = friend?.id ?: 0
            // A missing friend or an id of 0 or below returns before anything is sent or pushed.
            if (friendId <= 0) {
                return
            }

            val newChat = PrivateChatModel()
            newChat.last =
                BaseMessageModel(
                    currentUserId,
                    msg,
                    System.currentTimeMillis(),
                    0
                )
            val user1 = ChatUserModel(
                currentUserId,
                userName,
                userAvatar,
                action = 1
            )
            val user2 = ChatUserModel(
                friendId,
                friend!!.name ?: "",
                friend!!.img ?: "",
                action = friend!!.action
            )
            // The lower id always becomes user1. For example, current user 5 and friend 9 give
            // user1 = current user and user2 = friend, while current user 12 and friend 9 swap
            // them.
            newChat.user1 = if (currentUserId < friendId) user1 else user2
            newChat.user2 = if (currentUserId < friendId) user2 else user1

            // Create the private chat
            (chatMsgViewModel as ChatPrivateViewModel).createPrivateChat(newChat)
            // The first message of a new chat is the chat's last message, with status 0.
            baseMessageModel = newChat.last!!

        } else {
            setChatState(1) // Order #1 - Chat screen is opened

            // Message counts as seen when the friend has the chat open or is typing
            val status = if (friendStatus == 1 || friendStatus == 4) 1 else 0
            baseMessageModel = BaseMessageModel(
                currentUserId,
                msg,
                System.currentTimeMillis(),
                status
            )
        }
        chatMsgViewModel.sendMessage(baseMessageModel!!)

        sendPushToFriend(msg)
    }

    override fun handleBackPressed(): Boolean {
        if (privateChat != null) {
            setChatState(0) // Order #0 - Chat screen is closed
        }
        return super.handleBackPressed()
    }

    /**
     * A push is sent only when friendStatus is 0 and a client exists. The notification body is the
     * raw message text, set on the client before it is handed to the view model.
     */
    private fun sendPushToFriend(msg: String) {
        val canSendPush = friendStatus == 0
        Logger.debug("DCM", "===============>sendPushToFriend canSendPush=$canSendPush")
        if (canSendPush) {
            val client = pushClient
            if (client != null) {
                client.notification().setBody(msg)
                (chatMsgViewModel as ChatPrivateViewModel).sendPush(client)
            }
        }
    }

    /**
     * A missing or empty token marks the friend offline and leaves the client token untouched.
     * Otherwise the token is stored on the friend and the client, and "online" is shown only when
     * friendStatus is 1; other statuses leave the subtitle as it is.
     */
    override fun onUserLoaded(model: UserModel?) {
        val token = model?.pushToken ?: ""
        friend?.pushToken = token
        if (token.isEmpty()) {
            setStatusText(getString(R.string.title_status_offline))
            return
        }

        pushClient?.token = token

        // Check the connection of other user status
        if (friendStatus == 1) { // 1 is ONLINE
            setStatusText(getString(R.string.title_status_online))
        }
    }

    // Update friend object
    private fun updateFromChatUser(chatUser: ChatUserModel) {
        friend?.isBlock = chatUser.block

        refreshInputState()
        var statusText: String
        if (chatUser.block != 1) {
            statusText = getStatusText(chatUser.action)
        } else {
            statusText = getString(R.string.info_friend_blocked)
        }
        // Set Status Text
        setStatusText(statusText)

        // Auto-scroll messages
        isAutoScroll = chatUser.canReceiveMsg()
        if (adapter != null && adapter?.autoScroll != isAutoScroll) {
            adapter?.autoScroll = isAutoScroll
            adapter?.notifyDataSetChanged()
        }
        // Check other conditions and subscribe the push token from other user
        if (chatUser.block != 1 && isAutoScroll) {
            val token = friend?.pushToken ?: ""
            if (token.isEmpty()) { // Token of other user does not exist
                subscribeToFriendState()
            }
        }
    }

    // Get status text from chat state of other user
    private fun getStatusText(mState: Int): String {
        if (mState == -4) {
            return getString(R.string.title_status_offline)
        }

        if (mState == 0) {
            return getString(R.string.title_status_idle)
        }
        // When chat screen is opened
        else if (mState == 1) {
            val pushToken = friend?.pushToken ?: ""
            return if (pushToken.isEmpty()) {
                getString(R.string.title_status_offline)
            } else {
                getString(R.string.title_status_online)
            }
        }
        // Show typing text
        else if (mState == 4) {
            val name = friend?.name ?: return ""
            return String.format(getString(R.string.format_typing), name)
        }
        return ""
    }

    /**
     * Friend ids of 0 or below do nothing. Otherwise an observer that ignores its value is
     * attached to pushResponse before friendInfoInput is filled and the status request is made.
     */
    private fun subscribeToFriendState() {
        val friendId = friend?.id ?: 0
        if (friendId > 0) {
            chatMsgViewModel.pushResponse.observe(
                this,
                Observer<YPYResponse> {
                    // Response is not used
                }
            )
            friendInfoInput.userId = friendId
            // Call API to get friend info from server
            chatMsgViewModel.fetchFriendStatus(friendInfoInput)
        }
    }

    /**
     * Empty text hides the subtitle but keeps the previous text in the view.
     */
    private fun setStatusText(text: String) {
        toolbarSubtitle?.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        if (text.isNotEmpty()) {
            toolbarSubtitle?.text = text
        }
    }

    private fun setChatState(chatState: Int) {
        (chatMsgViewModel as ChatPrivateViewModel).setChatState(chatState)
    }

    /**
     * The custom layout is inflated without a parent and added to the toolbar. The title and
     * empty-state text are set only when the friend has a name, and the avatar is loaded from
     * artWork with the default placeholder.
     */
    private fun initToolbar() {
        val container = findViewById<Toolbar>(R.id.my_toolbar)
        val inflater = LayoutInflater.from(this)
        val toolbarView = inflater.inflate(R.layout.item_toolbar_private_chat, null)
        container.addView(toolbarView)

        toolbarTitle = toolbarView.findViewById(R.id.mTvToolbarTitle)
        toolbarSubtitle = toolbarView.findViewById(R.id.mTvToolbarSubtitle)
        toolbarAvatar = toolbarView.findViewById(R.id.mImgToolbarAvatar)

        // Initialize the admin badge in toolbar
        val adminBadge = toolbarView.findViewById<AppCompatImageView>(R.id.mIconAdmin)
        adminBadge.visibility = if (isAdmin) View.VISIBLE else View.GONE

        if (friend?.name != null) {
            val name = friend?.name
            toolbarTitle?.text = name
            // Initialize the empty state text view
            val emptyStateTextView = findViewById<AppCompatTextView>(R.id.mTvTitleEmpty)
            emptyStateTextView.text = String.format(getString(R.string.format_no_data_private), name)
        }
        val imgURL = friend?.artWork
        ImageLoader.load(
            this,
            toolbarAvatar!!,
            imgURL,
            avatarTransformation,
            placeholderId = R.drawable.ic_avatar_default,
        )
        refreshInputState()
    }

    /**
     * A blockStatus of 0 picks the unblock texts and any other value the block texts. The request
     * runs only from the dialog's confirm action.
     */
    private fun confirmBlockToggle(blockStatus: Int) {
        val message = getString(
            if (blockStatus == 0) {
                R.string.info_confirm_unblock
            } else {
                R.string.info_confirm_block
            }
        )

        val title = if (blockStatus == 0) {
            R.string.title_unblock_user
        } else {
            R.string.title_block_user
        }

        dialogManager.showConfirmDialog(
            title = R.string.title_confirm,
            confirmText = title,
            cancelText = R.string.title_cancel,
            message = message,
            onConfirm = {
                updateChatStatus(blockStatus)
            }
        )
    }

    /**
     * The shared blockUserInput is filled with the target status and friend id; the result comes
     * back through blockLiveData.
     */
    private fun updateChatStatus(status: Int) {
        if (friend != null) {
            blockUserInput.block = status
            blockUserInput.userId = friend!!.id
            chatMsgViewModel.blockUser(blockUserInput)
        }
    }

    /**
     * If isBlock is 1, input is disabled with the "friend blocked" hint. If only isBlocked is 1,
     * it is disabled with the "you blocked" hint. Otherwise input is enabled with the normal hint
     * and full alpha.
     */
    private fun refreshInputState() {
        val blockStatus = if (friend != null) friend!!.isBlock else 0
        if ((friend?.isBlocked ?: 0) == 1 || blockStatus == 1) {
            findViewById<AppCompatEditText>(R.id.mEdInputMsg).isEnabled = false
            findViewById<AppCompatImageView>(R.id.mBtnSend).isEnabled = false
            findViewById<AppCompatImageView>(R.id.mBtnSend).alpha = 0.6f // Makes the button visually grayed out

            // Set appropriate message when input is disabled based on who blocked whom
            findViewById<AppCompatEditText>(R.id.mEdInputMsg).hint = if (blockStatus == 1) {
                getString(R.string.info_friend_blocked)
            } else {
                getString(R.string.info_you_blocked)
            }
        } else {
            findViewById<AppCompatEditText>(R.id.mEdInputMsg).isEnabled = true
            findViewById<AppCompatImageView>(R.id.mBtnSend).isEnabled = true
            findViewById<AppCompatImageView>(R.id.mBtnSend).alpha = 1.0f // Make the button visually active

            // Set default message when input is enabled
            findViewById<AppCompatEditText>(R.id.mEdInputMsg).hint = getString(R.string.info_hint_chat)
        }
    }

    /**
     * Messages are cleared only when requested. The subscription is always renewed, unsubscribe
     * before subscribe, and state 1 is then reported.
     */
    private fun applyBlockState(resetMessages: Boolean) {
        if (resetMessages) {
            chatMsgViewModel.clearMessages()
        }
        (chatMsgViewModel as ChatPrivateViewModel).unsubscribe()
        (chatMsgViewModel as ChatPrivateViewModel).subscribe()
        setChatState(1)
    }
}
