package app.movie.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.movie.domain.ChatMessageUseCase
import app.movie.domain.ChatUserUseCase
import com.ypylibs.data.model.UserModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lib.core.data.repository.content.ContentRepository

/**
 * The community chat: one conversation for all users and one typing slot (the id of the user
 * typing, 0 for nobody).
 */
class ChatGroupViewModel(
    contentRepository: ContentRepository,
    chatMessageUseCase: ChatMessageUseCase,
    chatUserUseCase: ChatUserUseCase
) : ChatMsgViewModel(contentRepository, chatMessageUseCase, chatUserUseCase) {
    private val typingUserId = MutableLiveData<Long?>()
    private var typing: Disposable? = null

    override val conversation: String = "group"

    fun getTypingUserId(): LiveData<Long?> = typingUserId

    fun updateTyping(userId: Long) {
        run(contentRepository.setTyping(userId))
    }

    /** Applies a block (1) or unblock (0) the API confirmed to the user shown. */
    fun updateBlockStatus(blockStatus: Int, user: UserModel) {
        user.isBlock = blockStatus
    }

    override fun startListening() {
        super.startListening()
        if (typing != null) return
        typing = contentRepository.getTyping()
            .flatMap { Observable.just(it.value ?: 0L).concatWith(contentRepository.listenTyping(it.seq)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ typingUserId.value = it }, Throwable::printStackTrace)
    }

    override fun stopListening() {
        super.stopListening()
        typing?.dispose()
        typing = null
    }
}
