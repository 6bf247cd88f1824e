package app.movie.vm

import androidx.lifecycle.MutableLiveData
import app.movie.common.livedata.LiveDataObserver
import app.movie.domain.ChatMessageUseCase
import app.movie.domain.ChatUserUseCase
import app.movie.domain.PushNotificationUseCase
import com.ypylibs.data.model.BaseMessageModel
import com.ypylibs.data.model.ChatUserModel
import com.ypylibs.data.model.MessageModel
import com.ypylibs.data.model.PrivateChatModel
import com.ypylibs.data.model.UserModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import libs.notify.core.cloud.push.ChatResult
import libs.notify.core.cloud.push.PushClient
import lib.core.data.repository.content.ContentRepository

/**
 * A private chat with one friend: the chat (null until its first message), both members' states
 * and block flags (chatUserLiveData the friend's, blockLiveData the user's own), messages, and
 * push messages to the friend.
 */
class ChatPrivateViewModel(
    contentRepository: ContentRepository,
    chatMessageUseCase: ChatMessageUseCase,
    private val pushNotificationUseCase: PushNotificationUseCase,
    chatUserUseCase: ChatUserUseCase
) : ChatMsgViewModel(contentRepository, chatMessageUseCase, chatUserUseCase) {
    val privateChatLiveData = MutableLiveData<PrivateChatModel?>()
    val resultLiveData = MutableLiveData<ChatResult?>()
    val chatUserLiveData = MutableLiveData<ChatUserModel?>()
    val blockLiveData = MutableLiveData<ChatUserModel?>()

    private var chatId: String? = null
    private var creation: Observable<PrivateChatModel>? = null
    private var members: Disposable? = null

    override val conversation: String?
        get() = chatId?.let { "private/$it" }

    /** The chat's id is made of both ids, lower first, so both sides find the same chat. */
    fun loadFriend(friend: UserModel?) {
        if (friend == null) return
        chatId = minOf(currentUserId, friend.id).toString() + "_" + maxOf(currentUserId, friend.id)
    }

    /** Reads the chat again; null when it does not exist yet. */
    fun refresh() {
        val id = chatId ?: return
        disposables.add(contentRepository.getChat(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ privateChatLiveData.value = it.value }, Throwable::printStackTrace))
    }

    fun createPrivateChat(chat: PrivateChatModel) {
        chat.id = chatId ?: return
        val created = contentRepository.createChat(chat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .cache()
        creation = created
        disposables.add(created.subscribe({ privateChatLiveData.value = it }, {
            it.printStackTrace()
            creation = null
        }))
    }

    /** Messages sent while the chat is being created go out once it exists. */
    override fun sendMessage(message: BaseMessageModel) {
        val pending = creation ?: return super.sendMessage(message)
        disposables.add(pending.subscribe({ super.sendMessage(message) }, Throwable::printStackTrace))
    }

    override fun loadPrivateChat() = loadData()

    /** Follows the chat's members and its messages. */
    fun subscribe() {
        val id = chatId ?: return
        if (members == null) {
            members = contentRepository.getChat(id)
                .flatMap { Observable.fromIterable(listOfNotNull(it.value)).concatWith(contentRepository.listenChat(id, it.seq)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ chat ->
                    val mine = if (chat.user1?.id == currentUserId) chat.user1 else chat.user2
                    chatUserLiveData.value = if (mine === chat.user1) chat.user2 else chat.user1
                    blockLiveData.value = mine
                }, Throwable::printStackTrace)
        }
        loadData()
    }

    fun unsubscribe() = stopListening()

    override fun stopListening() {
        super.stopListening()
        members?.dispose()
        members = null
    }

    /** 0 closed, 1 opened, 4 typing. */
    fun setChatState(state: Int) {
        val id = chatId ?: return
        run(contentRepository.setChatState(id, currentUserId, state))
    }

    /** A message the friend sent reached the open chat: the chat's last message counts as seen. */
    fun setFirstMessage(message: MessageModel) {
        val id = chatId ?: return
        if (message.uid != currentUserId) run(contentRepository.markChatSeen(id))
    }

    fun sendPush(client: PushClient) {
        pushNotificationUseCase.execute(client, LiveDataObserver(resultLiveData, pushResponse))
    }

    override fun onCleared() {
        super.onCleared()
        pushNotificationUseCase.dispose()
    }
}
