/*
 * Runs a group chat screen on top of the shared chat-message activity and adds typing status, user
 * info dialogs, blocking and a hand-off to private chat. Typing works both ways: local keystrokes
 * send this user's id through updateTyping, and the observed typing id drives the toolbar
 * subtitle. Tapping a message loads the sender's info, which comes back in onUserLoaded and opens
 * a dialog. From that dialog, blocking goes showBlockConfirm, toggleBlock, blockUser, and finally
 * onUpdateSuccess, with selectedUser carrying the user between the request and its result.
 * Listening is started in onResumeSetup and stopped in onPause.
 */
package ralnora.hd.ui.chatgroup

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.ypylibs.data.model.MessageModel
import com.ypylibs.data.model.UserModel
import ralnora.hd.R
import ui.chatmsg.BaseChatMsgActivity
import ralnora.hd.ui.chatprivate.ChatPrivateActivity
import app.core.utils.view.setupToolbar
import app.core.image.ImageLoader
import app.core.adapter.OnItemClickListener
import app.main.base.network.NetworkUtils
import app.main.base.extension.showMessage
import app.movie.vm.ChatGroupViewModel

class ChatGroupActivity : BaseChatMsgActivity() {

    /**
     * Holds the latest typing user id from the view model, or 0 when nobody is typing. Code that
     * clears the typing state first compares it with currentUserId, so only this user's own
     * indicator is ever reset.
     */
    private var typingUserId: Long = 0
    private var dialog: MaterialDialog? = null
    /**
     * Saved under "count_private_chat" and restored in observeViewModel, so the count used for ad
     * frequency carries over between screens.
     */
    private var privateChatCount = 0
    /**
     * Set when a block request is sent and read in onUpdateSuccess, so the returned status is
     * applied to the user the request was for.
     */
    private var selectedUser: UserModel? = null

    /**
     * Receives the result of loadFriendInfo, which is started by a message tap. A null user still
     * gets a dialog with fallback values.
     */
    override fun onUserLoaded(model: UserModel?) {
        showUserDialog(model)
    }

    override fun onTextTyped(sequence: CharSequence?) {
        if (sequence != null && sequence.isNotEmpty()) {
            // isLoadingMore marks that this user's typing state has already been sent, so only one
            // update goes out per burst of typing. It is cleared when the text is emptied, when a
            // message is sent, or on pause.
            if (!isLoadingMore && NetworkUtils.isNetworkAvailable(this)) {
                isLoadingMore = true
                (chatMsgViewModel as ChatGroupViewModel).updateTyping(currentUserId)
            }
        } else {
            // Empty text clears the shared typing id only when it belongs to this user, so another
            // user's indicator is left alone.
            if (currentUserId == typingUserId) {
                (chatMsgViewModel as ChatGroupViewModel).updateTyping(0)
                isLoadingMore = false
            }
        }
    }

    private fun startPrivateChat(model: UserModel?) {
        model?.let {
            // Copies chatUserAction into action before the model is passed on in the intent.
            model.action = model.chatUserAction
        }
        privateChatCount++
        sharedPrefStorage.put("count_private_chat", privateChatCount)
        // Navigation sits inside this callback, so it happens only when the ad helper runs the
        // callback.
        showAdByFrequency(privateChatCount, 3) {
            val intent = Intent(this, ChatPrivateActivity::class.java)
            intent.putExtra("friend_model", model)
            startActivity(intent)
            // finish removes the group chat from the back stack once the private chat is started.
            finish()
        }
    }

    override fun onMessageSent(msg: String) {
        // Resetting the flag lets the next keystroke send a fresh typing update.
        isLoadingMore = false
        if (currentUserId == typingUserId) {
            (chatMsgViewModel as ChatGroupViewModel).updateTyping(0)
        }
        chatMsgViewModel.sendMessage(MessageModel(currentUserId, userName, msg, System.currentTimeMillis(), 0))
    }

    private fun showBlockConfirm(model: UserModel) {
        // isBlock == 1 means the user is already blocked, so the text asks to unblock.
        val message = getString(if (model.isBlock == 1) R.string.info_confirm_unblock else R.string.info_confirm_block)
        val title = if (model.isBlock == 1) R.string.title_unblock_user else R.string.title_block_user
        dialogManager.showConfirmDialog(
            null, R.string.title_confirm,
            title, R.string.title_cancel, message,
            {
                // The block request runs only from the confirm action.
                toggleBlock(model)
            }
        )
    }

    /**
     * Does nothing if no block request has been made, since selectedUser is still null.
     */
    override fun onUpdateSuccess() {
        selectedUser?.let {
            (chatMsgViewModel as ChatGroupViewModel).updateBlockStatus(blockUserInput.getBlockStatus(), it)
        }
    }

    private fun showUserDialog(user: UserModel?) {
        val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_show_friend, null)

        var userName = user?.name ?: ""
        if (userName.isEmpty()) {
            userName = getString(R.string.title_unknown)
        }
        rootView.findViewById<TextView>(R.id.mTvFriendName).text = userName

        ImageLoader.load(this, rootView.findViewById<AppCompatImageView>(R.id.mImgFriendAvatar), user?.artWork ?: "", avatarTransformation, placeholderId = R.drawable.ic_avatar_default)

        // A null user falls back to status 2. The status is used as an index into
        // array_status_users, so it must lie within that array.
        val userStatus = user?.userStatus ?: 2
        rootView.findViewById<TextView>(R.id.mTvStatusFriend).text = resources.getStringArray(R.array.array_status_users)[userStatus]
        if (userStatus == 3) {
            rootView.findViewById<TextView>(R.id.mTvStatusFriend).setTextColor(ContextCompat.getColor(this, R.color.block_color))
        } else {
            val color = if (userStatus == 1) R.color.float_bt_chat_color else R.color.dialog_color_secondary_text
            rootView.findViewById<TextView>(R.id.mTvStatusFriend).setTextColor(ContextCompat.getColor(this, color))
        }
        // Statuses 2 and 4 get only a cancel button, and the chat button is hidden.
        if (userStatus != 2 && userStatus != 4) {
            if (user != null && user.id == 3L) {
                rootView.findViewById<AppCompatButton>(R.id.mBtnBlock).text = getString(R.string.title_cancel)
                rootView.findViewById<AppCompatButton>(R.id.mBtnBlock).setOnClickListener {
                    dialog?.dismiss()
                }
            } else {
                // Status 3 is handled as blocked, so the button offers unblock and the chat button
                // becomes a back button.
                val title = if (userStatus == 3) R.string.title_unblock_user else R.string.title_block_user
                rootView.findViewById<AppCompatButton>(R.id.mBtnBlock).text = getString(title)
                rootView.findViewById<AppCompatButton>(R.id.mBtnBlock).setOnClickListener {
                    dialog?.dismiss()
                    // user cannot be null here because a null user gets status 2, which takes the
                    // other branch.
                    showBlockConfirm(user!!)
                }
            }
            rootView.findViewById<AppCompatButton>(R.id.mBtnChat).text = getString(
                if (userStatus == 3) R.string.title_back else R.string.title_chat_now
            )

            val color = if (userStatus == 3) R.color.back_color else R.color.chat_accent_color
            rootView.findViewById<AppCompatButton>(R.id.mBtnChat).setBackgroundColor(ContextCompat.getColor(this, color))

            rootView.findViewById<AppCompatButton>(R.id.mBtnChat).setOnClickListener {
                dialog?.dismiss()
                startPrivateChat(user)
            }
        } else {
            rootView.findViewById<AppCompatButton>(R.id.mBtnChat).visibility = View.GONE
            rootView.findViewById<AppCompatButton>(R.id.mBtnBlock).text = getString(R.string.title_cancel)
            rootView.findViewById<AppCompatButton>(R.id.mBtnBlock).setOnClickListener {
                dialog?.dismiss()
            }
        }

        // The dialog is kept in a field because the click handlers read it when clicked and
        // dismiss it.
        dialog = dialogManager.createDialog(R.string.title_user_info, 0, 0).apply {
            customView(view = rootView)
            show()
        }
    }

    /**
     * Without a network a message is shown and nothing is stored. Otherwise the new status is the
     * inverse of isBlock, for example isBlock 0 sends 1 and isBlock 1 sends 0.
     */
    private fun toggleBlock(model: UserModel) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(R.string.info_lose_internet)
            return
        }
        selectedUser = model
        blockUserInput.setUserId(model.id)
        blockUserInput.setBlockStatus(if (model.isBlock == 1) 0 else 1)
        chatMsgViewModel.blockUser(blockUserInput)
    }

    private fun reloadMessages(firstLoad: Boolean) {
        // Passing true clears the loaded data first. onResumeSetup passes false and reloads
        // without clearing.
        if (firstLoad) chatMsgViewModel.resetData()
        (chatMsgViewModel as ChatGroupViewModel).loadData()
    }

    override fun onPause() {
        super.onPause()
        // Clears the typing state on leaving, but only if it is this user's and a network is
        // present.
        if (currentUserId == typingUserId) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                isLoadingMore = false
                (chatMsgViewModel as ChatGroupViewModel).updateTyping(0)
            }
        }
        // Pairs with startListening in onResumeSetup.
        chatMsgViewModel.stopListening()
    }

    override fun observeViewModel() {
        // Assigned first, so that the field already holds the group view model when
        // super.observeViewModel runs.
        chatMsgViewModel = ViewModelProvider(this, viewModelFactory).get(ChatGroupViewModel::class.java)
        super.observeViewModel()
        // Shows a typing subtitle while another user is typing
        (chatMsgViewModel as ChatGroupViewModel).getTypingUserId().observe(this, Observer {
            // A null id becomes 0. For example, typing id 42 with current user 7 shows the
            // subtitle, while an id of 7 leaves it empty.
            typingUserId = it ?: 0
            supportActionBar?.subtitle =
                if (typingUserId > 0 && currentUserId != typingUserId) getString(R.string.info_someone_typing) else ""
        })
        itemClickListener = object : OnItemClickListener<MessageModel> {
            override fun onItemClick(item: MessageModel) {
                // The sender's info comes back through onUserLoaded.
                friendInfoInput.userId = item.uid
                chatMsgViewModel.loadFriendInfo(friendInfoInput)
            }
        }
        privateChatCount = sharedPrefStorage.get("count_private_chat", Int::class)
        reloadMessages(true)
    }

    override fun setUpUI() {
        // Injection happens before super.setUpUI, so injected fields are set before the base
        // setup uses them.
        val builder = appComponent.activityComponentBuilder()
        builder.activity(this)
        mainComponent = builder.build()
        mainComponent.inject(this)

        super.setUpUI()
        setupToolbar(0, true)
        setActionBarTitle(R.string.title_community_chat)
    }

    override fun onResumeSetup() {
        super.onResumeSetup()
        // Reloads without resetting, then resumes the updates that onPause stopped.
        reloadMessages(false)
        chatMsgViewModel.startListening()
    }
}
