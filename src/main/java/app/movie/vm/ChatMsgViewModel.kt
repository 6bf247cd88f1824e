package app.movie.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.movie.common.livedata.LiveDataObserver
import app.movie.domain.ChatMessageUseCase
import app.movie.domain.ChatUserUseCase
import app.movie.input.BlockUserInput
import app.movie.input.ChatRequestParams
import com.ypylibs.data.model.BaseMessageModel
import com.ypylibs.data.model.MessageModel
import com.ypylibs.data.model.UserModel
import com.ypylibs.domain.entity.YPYResponse
import com.ypylibs.domain.entity.YPYResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lib.core.data.repository.content.ContentRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A conversation of the content store as a chat screen shows it: its last messages first, older
 * pages on demand, then each new or changed message while listening; sending, seen marks,
 * other users' info and block/unblock.
 */
abstract class ChatMsgViewModel(
    protected val contentRepository: ContentRepository,
    private val chatMessageUseCase: ChatMessageUseCase,
    private val chatUserUseCase: ChatUserUseCase
) : ViewModel() {
    private val responseData = MutableLiveData<YPYResponse>()
    private val messagesData = MutableLiveData<ArrayList<MessageModel>?>()
    private val messageData = MutableLiveData<MessageModel?>()
    private val updateResult = MutableLiveData<YPYResult<UserModel>>()
    private val actionResponse = MutableLiveData<YPYResponse>()
    private val userData = MutableLiveData<YPYResult<UserModel>?>()
    private val sendResult = MutableLiveData<YPYResult<MessageModel>>()
    val pushResponse = MutableLiveData<YPYResponse>()

    protected val disposables = CompositeDisposable()
    protected var currentUserId = 0L
        private set
    private var live: Disposable? = null
    private var firstItem: MessageModel? = null
    private var lastDate: String? = null
    private var seq = -1L
    private var historyRequested = false
    private var historyLoaded = false

    /** "group" or "private/<chat id>"; null while not known. */
    protected abstract val conversation: String?

    fun getResponseData(): LiveData<YPYResponse> = responseData

    fun getMessagesData(): LiveData<ArrayList<MessageModel>?> = messagesData

    fun getMessageData(): LiveData<MessageModel?> = messageData

    fun getUpdateResult(): LiveData<YPYResult<UserModel>> = updateResult

    fun getActionResponse(): LiveData<YPYResponse> = actionResponse

    fun getUserData(): LiveData<YPYResult<UserModel>?> = userData

    fun initWithUser(userId: Long) {
        currentUserId = userId
    }

    /** The oldest message loaded, the cursor of the next older page. */
    fun getFirstItem(): MessageModel? = firstItem

    /** The last messages the first time, afterwards only what is new since. */
    fun loadData() {
        if (!historyRequested && conversation != null) {
            historyRequested = true
            loadPage(null, HISTORY_SIZE)
        } else {
            startListening()
        }
    }

    open fun loadPrivateChat() {}

    fun loadMoreMessages(key: String) {
        loadPage(key, PAGE_SIZE)
    }

    /** Called once the screen shows the first messages: from then on new ones are followed. */
    fun onHistoryLoaded() {
        historyLoaded = true
        startListening()
    }

    open fun startListening() {
        val conv = conversation
        if (!historyLoaded || conv == null || live != null) return
        live = contentRepository.listenMessages(conv, seq)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                seq = it.seq
                messageData.value = it.value
            }, Throwable::printStackTrace)
    }

    open fun stopListening() {
        live?.dispose()
        live = null
    }

    fun pause() = stopListening()

    fun resetData() {
        stopListening()
        historyRequested = false
        historyLoaded = false
        firstItem = null
        lastDate = null
        seq = -1L
    }

    fun clearMessages() = resetData()

    fun prepareMessage(message: MessageModel) {
        val date = Date(message.time)
        message.strCompareDate = SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
        message.strTime = SimpleDateFormat(if (message.uid == -1L) "dd MMM yyyy" else "HH:mm", Locale.getDefault()).format(date)
    }

    fun isNewDate(date: String?): Boolean = date != lastDate

    fun setLastDate(date: String?) {
        lastDate = date
    }

    fun markSeen(message: MessageModel) {
        val conv = conversation ?: return
        val key = message.key ?: return
        message.seen = 1
        run(contentRepository.markSeen(conv, key))
    }

    open fun sendMessage(message: BaseMessageModel) {
        val conv = conversation ?: return
        chatMessageUseCase.execute(conv, message, LiveDataObserver(sendResult, null))
    }

    fun blockUser(input: BlockUserInput) {
        chatUserUseCase.block(input, LiveDataObserver(updateResult, actionResponse))
    }

    /** Info of the user a message came from, for the user dialog. */
    fun loadFriendInfo(params: ChatRequestParams) {
        chatUserUseCase.execute(params, LiveDataObserver(userData, actionResponse))
    }

    /** The friend's status and push token, fetched without a progress dialog. */
    fun fetchFriendStatus(params: ChatRequestParams) {
        chatUserUseCase.execute(params, LiveDataObserver(userData, pushResponse))
    }

    fun fetchUserInfo(token: String, user: UserModel) {
        fetchFriendStatus(ChatRequestParams(user.id, token))
    }

    protected fun run(write: Observable<*>) {
        disposables.add(write.subscribeOn(Schedulers.io()).subscribe({}, Throwable::printStackTrace))
    }

    private fun loadPage(before: String?, limit: Int) {
        val conv = conversation ?: return
        responseData.value = YPYResponse(0)
        disposables.add(contentRepository.getMessages(conv, before, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                val messages = page.value.orEmpty()
                messages.firstOrNull()?.let { firstItem = it }
                val list = withDates(messages)
                if (before == null) {
                    seq = page.seq
                    lastDate = messages.lastOrNull()?.strCompareDate
                }
                messagesData.value = list
                responseData.value = YPYResponse(1)
            }, {
                it.printStackTrace()
                responseData.value = YPYResponse(2)
            }))
    }

    /** The messages with a date row (uid -1) before the first message of each day. */
    private fun withDates(messages: List<MessageModel>): ArrayList<MessageModel> {
        val list = ArrayList<MessageModel>()
        messages.forEach { message ->
            prepareMessage(message)
            if (list.lastOrNull()?.strCompareDate != message.strCompareDate) {
                list.add(MessageModel(-1L, time = message.time).also { prepareMessage(it) })
            }
            list.add(message)
        }
        return list
    }

    override fun onCleared() {
        stopListening()
        disposables.clear()
        chatMessageUseCase.dispose()
        chatUserUseCase.dispose()
    }

    companion object {
        const val HISTORY_SIZE = 150
        const val PAGE_SIZE = 30
    }
}
