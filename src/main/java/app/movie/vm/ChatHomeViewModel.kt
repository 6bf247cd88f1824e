package app.movie.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.model.UserInput
import app.movie.common.livedata.LiveDataObserver
import app.movie.domain.ChatHomeUseCase
import com.ypylibs.data.model.PrivateChatModel
import com.ypylibs.data.model.UserModel
import com.ypylibs.domain.entity.YPYResponse
import com.ypylibs.domain.entity.YPYResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import lib.core.data.repository.content.ContentRepository

/**
 * The signed-in user's private chats; while listening, the list is read again whenever one of
 * them changes in the content store.
 */
class ChatHomeViewModel(
    private val chatHomeUseCase: ChatHomeUseCase,
    private val contentRepository: ContentRepository
) : ViewModel() {
    private val chatsResult = MutableLiveData<YPYResult<PrivateChatModel>>()
    private val response = MutableLiveData<YPYResponse>()
    private var user: UserInput? = null
    private var listener: Disposable? = null

    fun getChatsResult(): LiveData<YPYResult<PrivateChatModel>> = chatsResult

    fun getResponse(): LiveData<YPYResponse> = response

    fun loadChats(input: UserInput) {
        user = input
        chatHomeUseCase.execute(input, LiveDataObserver(chatsResult, response))
    }

    fun startListening() {
        val input = user ?: return
        if (listener != null) return
        listener = contentRepository.listenChats(input.id, -1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ chatHomeUseCase.execute(input, LiveDataObserver(chatsResult, null)) }, Throwable::printStackTrace)
    }

    fun stopListening() {
        listener?.dispose()
        listener = null
    }

    /** The other member of a chat, as ChatPrivateActivity takes it ("friend_model"). */
    fun friendOf(chat: PrivateChatModel): UserModel {
        val other = (if (chat.user1?.id == user?.id) chat.user2 else chat.user1)
        return UserModel(id = other?.id ?: 0L, name = other?.name, img = other?.img, artWork = other?.img, action = other?.action ?: 0)
    }

    override fun onCleared() {
        stopListening()
        chatHomeUseCase.dispose()
    }
}
