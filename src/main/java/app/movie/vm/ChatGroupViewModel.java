/*
 * Adds a typing indicator to the shared group conversation. startListening follows both the
 * messages, through the base class, and the typing slot, and stopListening ends both. The typing
 * user id reaches getTypingUserId on the main thread, while updateTyping writes the slot.
 */
package app.movie.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ypylibs.data.model.UserModel;

import app.movie.domain.ChatMessageUseCase;
import app.movie.domain.ChatUserUseCase;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.core.data.repository.content.ContentRepository;

/**
 * The community chat: one conversation for all users and one typing slot (the id of the user
 * typing, 0 for nobody).
 */
public final class ChatGroupViewModel extends ChatMsgViewModel {
    private final MutableLiveData<Long> typingUserId = new MutableLiveData<>();
    /**
     * Non-null only while the typing slot is followed.
     */
    private Disposable typing;

    public ChatGroupViewModel(ContentRepository contentRepository, ChatMessageUseCase chatMessageUseCase, ChatUserUseCase chatUserUseCase) {
        super(contentRepository, chatMessageUseCase, chatUserUseCase);
    }

    @Override
    protected String getConversation() {
        return "group";
    }

    public final LiveData<Long> getTypingUserId() {
        return typingUserId;
    }

    public final void updateTyping(long userId) {
        // A fire-and-forget write on an IO thread, kept in the base disposables until the
        // ViewModel is cleared.
        run(contentRepository.setTyping(userId));
    }

    /**
     * Applies a block (1) or unblock (0) the API confirmed to the user shown.
     */
    public final void updateBlockStatus(int blockStatus, UserModel user) {
        // Changes only the local model; nothing is written back.
        user.setBlock(blockStatus);
    }

    @Override
    public void startListening() {
        super.startListening();
        // The typing stream starts once, even when startListening is called again.
        if (typing != null) return;
        // Reads the slot once and turns an empty value into 0, so the current typer shows at once,
        // then follows changes from the seq of that read; values are posted on the main thread, as
        // setValue requires.
        typing = contentRepository.getTyping()
                .flatMap(it -> Observable.just(it.getValue() != null ? it.getValue() : 0L).concatWith(contentRepository.listenTyping(it.getSeq())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(typingUserId::setValue, Throwable::printStackTrace);
    }

    @Override
    public void stopListening() {
        super.stopListening();
        if (typing != null) typing.dispose();
        // Cleared so the next startListening subscribes again.
        typing = null;
    }
}
