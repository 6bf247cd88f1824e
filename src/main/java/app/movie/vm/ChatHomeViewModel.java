/*
 * Shows the list of private chats. loadChats fetches it through the use case and remembers the
 * user; startListening then reloads the whole list through the same use case each time the content
 * store reports a chat change. startListening does nothing until loadChats has run. friendOf turns
 * a chat into the friend model the private chat screen takes, and onCleared stops the listener and
 * then the use case.
 */
package app.movie.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ypylibs.data.model.ChatUserModel;
import com.ypylibs.data.model.PrivateChatModel;
import com.ypylibs.data.model.UserModel;
import com.ypylibs.domain.entity.YPYResponse;
import com.ypylibs.domain.entity.YPYResult;

import javax.inject.Inject;

import app.core.model.UserInput;
import app.movie.common.livedata.LiveDataObserver;
import app.movie.domain.ChatHomeUseCase;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;
import lib.core.data.repository.content.ContentRepository;

/**
 * The signed-in user's private chats; while listening, the list is read again whenever one of
 * them changes in the content store.
 */
public final class ChatHomeViewModel extends ViewModel {
    private final MutableLiveData<YPYResult<PrivateChatModel>> chatsResult = new MutableLiveData<>();
    private final MutableLiveData<YPYResponse> response = new MutableLiveData<>();
    private final ChatHomeUseCase chatHomeUseCase;
    private final ContentRepository contentRepository;
    /**
     * Set by loadChats; read by startListening and friendOf.
     */
    private UserInput user;
    /**
     * Non-null only while listening.
     */
    private Disposable listener;

    @Inject
    public ChatHomeViewModel(ChatHomeUseCase chatHomeUseCase, ContentRepository contentRepository) {
        // Fails fast on a null argument instead of later in the use case.
        Intrinsics.checkParameterIsNotNull(chatHomeUseCase, "chatHomeUseCase");
        Intrinsics.checkParameterIsNotNull(contentRepository, "contentRepository");
        this.chatHomeUseCase = chatHomeUseCase;
        this.contentRepository = contentRepository;
    }

    public final LiveData<YPYResult<PrivateChatModel>> getChatsResult() {
        return chatsResult;
    }

    public final LiveData<YPYResponse> getResponse() {
        return response;
    }

    public final void loadChats(UserInput input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        user = input;
        chatHomeUseCase.execute(input, new LiveDataObserver<>(chatsResult, response));
    }

    public final void startListening() {
        final UserInput input = user;
        // Needs a user from loadChats, and never stacks a second listener.
        if (input == null || listener != null) return;
        // The user is captured here, so a later loadChats for another user changes the listened id
        // only after a stop and a new start.
        listener = contentRepository.listenChats(input.getId(), -1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chat -> chatHomeUseCase.execute(input, new LiveDataObserver<>(chatsResult, null)), Throwable::printStackTrace);
    }

    public final void stopListening() {
        if (listener != null) listener.dispose();
        listener = null;
    }

    /** The other member of a chat, as ChatPrivateActivity takes it ("friend_model"). */
    public final UserModel friendOf(PrivateChatModel chat) {
        Intrinsics.checkParameterIsNotNull(chat, "chat");
        ChatUserModel user1 = chat.getUser1();
        // The user's own member is user1 when its id matches; when user1 and the user are both
        // null it also counts as mine, so other becomes user2.
        boolean mine = user1 == null ? user == null : user != null && user1.getId() == user.getId();
        // Example: user 5 in a chat of user1 5 and user2 9 gives friend 9; a chat of user1 9 and
        // user2 5 also gives friend 9.
        ChatUserModel other = mine ? chat.getUser2() : user1;
        UserModel friend = new UserModel();
        // A missing member yields an empty UserModel rather than null.
        if (other != null) {
            friend.setId(other.getId());
            friend.setName(other.getName());
            friend.setImg(other.getImg());
            // The chat member has one image, used for both img and artwork.
            friend.setArtWork(other.getImg());
            friend.setAction(other.getAction());
        }
        return friend;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The listener stops first, so a change arriving during teardown does not start a load on
        // the disposed use case.
        stopListening();
        chatHomeUseCase.dispose();
    }
}
