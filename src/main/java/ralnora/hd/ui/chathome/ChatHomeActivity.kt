/*
 * Screen listing the signed-in user's private chats. setUpUI builds the activity component,
 * injects the fields and wires the list to an adapter over the shared chats list. observeViewModel
 * obtains the view model, observes its responses and chat results, reads the user id and token
 * from SharedPrefStorage and asks for the chats. The view model listens for changes only between
 * resume and pause, and clicks open a private chat, the community chat or the profile.
 */
package ralnora.hd.ui.chathome

import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.adapter.BaseAdapter
import app.core.adapter.OnItemClickListener
import app.core.image.ImageLoader
import app.core.model.UserInput
import app.core.utils.view.setupToolbar
import app.di.component.ActivityComponent
import app.main.base.extension.showMessage
import app.movie.util.dialog.DialogManager
import app.movie.util.viewmodel.ViewModelFactory
import app.movie.vm.ChatHomeViewModel
import com.ypylibs.data.model.PrivateChatModel
import jp.wasabeef.glide.transformations.CropCircleTransformation
import lib.core.data.prefs.SharedPrefStorage
import ralnora.hd.R
import ralnora.hd.ui.chatgroup.ChatGroupActivity
import ralnora.hd.ui.chatprivate.ChatPrivateActivity
import ralnora.hd.ui.main.MainActivity
import ralnora.hd.ui.profile.ProfileActivity
import ui.chatmsg.BaseActivity
import javax.inject.Inject

/**
 * The signed-in user's chat hub: the user's private chats, the community chat and the profile.
 */
class ChatHomeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in setUpUI from the app component before inject runs.
     */
    @Inject
    lateinit var mainComponent: ActivityComponent

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var dialogManager: DialogManager

    @Inject
    lateinit var sharedPrefStorage: SharedPrefStorage

    /**
     * Injected first, then replaced in observeViewModel by the instance that ViewModelProvider
     * keeps for this activity.
     */
    @Inject
    lateinit var chatHomeViewModel: ChatHomeViewModel

    /**
     * The backing list is shared with ChatsAdapter and refilled in place, so the adapter always
     * sees the same instance.
     */
    private val chats = ArrayList<PrivateChatModel>()
    /**
     * The signed-in user's id, which the adapter compares with the last message's uid to tell the
     * user's own messages from the friend's.
     */
    private var userId = 0L

    override val layoutResId: Int
        get() = R.layout.activity_chat_home

    override fun setUpUI() {
        // The component comes first and inject second, so the injected fields exist before
        // super.setUpUI and the code below use them.
        mainComponent = appComponent.activityComponentBuilder().activity(this).build()
        mainComponent.inject(this)
        super.setUpUI()
        setupToolbar(0, true)
        setActionBarTitle(R.string.title_chat_home)

        val adapter = ChatsAdapter()
        // A click sends the chat's other member, as friendOf picks it, to ChatPrivateActivity
        // under the "friend_model" extra.
        adapter.setOnItemClickListener(object : OnItemClickListener<PrivateChatModel> {
            override fun onItemClick(data: PrivateChatModel) {
                val intent = Intent(this@ChatHomeActivity, ChatPrivateActivity::class.java)
                intent.putExtra("friend_model", chatHomeViewModel.friendOf(data))
                startActivity(intent)
            }
        })
        findViewById<RecyclerView>(R.id.mListChats).apply {
            layoutManager = LinearLayoutManager(this@ChatHomeActivity)
            this.adapter = adapter
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // ViewModelProvider hands back the same instance across configuration changes, replacing
        // the injected one.
        chatHomeViewModel = ViewModelProvider(this, viewModelFactory)[ChatHomeViewModel::class.java]
        chatHomeViewModel.getResponse().observe(this) { handleResponse(it, dialogManager) }
        chatHomeViewModel.getChatsResult().observe(this) { result ->
            if (result.status == 200 || result.status == 204) {
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this instance.
                chats.clear()
                result.datas?.let { chats.addAll(it) }
                findViewById<RecyclerView>(R.id.mListChats).adapter?.notifyDataSetChanged()
                // The empty-state text shows exactly when the refilled list is empty.
                findViewById<View>(R.id.mTvNoChats).visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
            } else {
                // On any other status the chats already on screen stay as they were.
                showMessage(msg = result.msg)
            }
        }
        // With no one signed in, the id reads as 0 and the token as empty, and both go to
        // loadChats as they are.
        userId = sharedPrefStorage.get("id", Long::class)
        chatHomeViewModel.loadChats(UserInput(userId, sharedPrefStorage.get("user_token", String::class)))
    }

    override fun onResumeSetup() {
        super.onResumeSetup()
        // Paired with stopListening in onPause, so updates arrive only while the screen is in
        // front.
        chatHomeViewModel.startListening()
    }

    override fun onPause() {
        super.onPause()
        chatHomeViewModel.stopListening()
    }

    /**
     * Only the community and profile ids are handled; any other view does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.mBtnCommunity -> startActivity(Intent(this, ChatGroupActivity::class.java))
            R.id.mBtnProfile -> startActivity(Intent(this, ProfileActivity::class.java))
        }
    }

    /** Back leaves the chat side for the main screen. */
    override fun handleBackPressed(): Boolean {
        // Starts MainActivity and finishes this one in place of the default Back; returning true
        // tells the caller that Back was handled.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        return true
    }

    /**
     * An inner class, so it can read chats, userId and this activity's view model.
     */
    private inner class ChatsAdapter : BaseAdapter<PrivateChatModel>(this@ChatHomeActivity, chats) {
        override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_home, parent, false)) {}

        override fun onBindItem(holder: RecyclerView.ViewHolder, item: PrivateChatModel, position: Int) {
            // The row shows the friend, not the signed-in user; an empty or null name shows the
            // unknown title.
            val friend = chatHomeViewModel.friendOf(item)
            val view = holder.itemView
            view.findViewById<TextView>(R.id.mTvChatName).text =
                if (friend.name.isNullOrEmpty()) getString(R.string.title_unknown) else friend.name
            val last = item.last
            // Bold marks an unread last message: one that exists, came from the other user and has
            // status 0. Example: uid 7 with userId 5 and status 0 is bold, but the same message
            // from uid 5 is not.
            val unread = last != null && last.uid != userId && last.status == 0
            view.findViewById<TextView>(R.id.mTvChatLastMsg).apply {
                // A chat with no last message shows empty text.
                text = last?.msg ?: ""
                setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)
            }
            // The avatar is cropped to a circle, with the default avatar as placeholder.
            ImageLoader.load(context, view.findViewById<ImageView>(R.id.mImgChatAvatar), friend.img,
                CropCircleTransformation(), placeholderId = R.drawable.ic_avatar_default)
        }
    }
}
