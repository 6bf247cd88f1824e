/*
 * Runs a one-to-one chat. loadFriend derives the chat id, which makes getConversation non-null and
 * so unlocks every read and write of the base class. subscribe follows the chat's members and
 * starts message loading; createPrivateChat makes the chat when it does not exist yet, and
 * messages sent meanwhile wait for it. initWithUser must come before loadFriend, since the id is
 * built from currentUserId.
 */
package app.movie.vm;

import androidx.lifecycle.MutableLiveData;

import com.ypylibs.data.model.BaseMessageModel;
import com.ypylibs.data.model.ChatUserModel;
import com.ypylibs.data.model.MessageModel;
import com.ypylibs.data.model.PrivateChatModel;
import com.ypylibs.data.model.UserModel;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.domain.ChatMessageUseCase;
import app.movie.domain.ChatUserUseCase;
import app.movie.domain.PushNotificationUseCase;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.core.data.repository.content.ContentRepository;
import libs.notify.core.cloud.push.ChatResult;
import libs.notify.core.cloud.push.PushClient;

/**
 * A private chat with one friend: the chat (null until its first message), both members' states
 * and block flags (chatUserLiveData the friend's, blockLiveData the user's own), messages, and
 * push messages to the friend.
 */
public final class ChatPrivateViewModel extends ChatMsgViewModel {
    private final MutableLiveData<PrivateChatModel> privateChatLiveData = new MutableLiveData<>();
    private final MutableLiveData<ChatResult> resultLiveData = new MutableLiveData<>();
    private final MutableLiveData<ChatUserModel> chatUserLiveData = new MutableLiveData<>();
    private final MutableLiveData<ChatUserModel> blockLiveData = new MutableLiveData<>();
    private final PushNotificationUseCase pushNotificationUseCase;
    /**
     * Null until loadFriend; every method that needs it returns early without it.
     */
    private String chatId;
    /**
     * Set during and after a chat creation; cleared only when the creation fails.
     */
    private Observable<PrivateChatModel> creation;
    /**
     * Non-null only while members are followed.
     */
    private Disposable members;

    public ChatPrivateViewModel(ContentRepository contentRepository, ChatMessageUseCase chatMessageUseCase, PushNotificationUseCase pushNotificationUseCase, ChatUserUseCase chatUserUseCase) {
        super(contentRepository, chatMessageUseCase, chatUserUseCase);
        this.pushNotificationUseCase = pushNotificationUseCase;
    }

    @Override
    protected String getConversation() {
        return chatId == null ? null : "private/" + chatId;
    }

    public final MutableLiveData<PrivateChatModel> getPrivateChatLiveData() {
        return privateChatLiveData;
    }

    public final MutableLiveData<ChatResult> getResultLiveData() {
        return resultLiveData;
    }

    public final MutableLiveData<ChatUserModel> getChatUserLiveData() {
        return chatUserLiveData;
    }

    public final MutableLiveData<ChatUserModel> getBlockLiveData() {
        return blockLiveData;
    }

    /**
     * The chat's id is made of both ids, lower first, so both sides find the same chat.
     */
    public final void loadFriend(UserModel friend) {
        if (friend == null) return;
        // Example: user 42 and friend 7 give "7_42", the same id whichever side builds it.
        chatId = Math.min(currentUserId, friend.getId()) + "_" + Math.max(currentUserId, friend.getId());
    }

    /**
     * Reads the chat again; null when it does not exist yet.
     */
    public final void refresh() {
        if (chatId == null) return;
        disposables.add(contentRepository.getChat(chatId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> privateChatLiveData.setValue(it.getValue()), Throwable::printStackTrace));
    }

    public final void createPrivateChat(PrivateChatModel chat) {
        if (chatId == null) return;
        chat.setId(chatId);
        // cache makes the creation run once and replays its outcome to every subscriber, so the
        // LiveData and any waiting sends share one request.
        Observable<PrivateChatModel> created = contentRepository.createChat(chat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
        creation = created;
        disposables.add(created.subscribe(privateChatLiveData::setValue, error -> {
            error.printStackTrace();
            // After a failure, later sends go straight to the base class again.
            creation = null;
        }));
    }

    /**
     * Messages sent while the chat is being created go out once it exists.
     */
    @Override
    public void sendMessage(BaseMessageModel message) {
        if (creation == null) {
            super.sendMessage(message);
            return;
        }
        // Waits for the cached creation: once it has succeeded the replay sends at once, and if it
        // fails this message is not sent.
        disposables.add(creation.subscribe(it -> super.sendMessage(message), Throwable::printStackTrace));
    }

    @Override
    public void loadPrivateChat() {
        loadData();
    }

    /**
     * Follows the chat's members and its messages.
     */
    public final void subscribe() {
        String id = chatId;
        if (id == null) return;
        // Members are followed once, even if subscribe is called again; loadData below still runs
        // each time.
        if (members == null) {
            members = contentRepository.getChat(id)
                    .flatMap(it -> (it.getValue() == null ? Observable.<PrivateChatModel>empty() : Observable.just(it.getValue()))
                            .concatWith(contentRepository.listenChat(id, it.getSeq())))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(chat -> {
                        // The user's member is user1 when its id matches the current user,
                        // otherwise user2.
                        ChatUserModel mine = chat.getUser1() != null && chat.getUser1().getId() == currentUserId ? chat.getUser1() : chat.getUser2();
                        // The friend is whichever member is not the user's.
                        chatUserLiveData.setValue(mine == chat.getUser1() ? chat.getUser2() : chat.getUser1());
                        blockLiveData.setValue(mine);
                    }, Throwable::printStackTrace);
        }
        // The first call reads the history; later calls resume listening.
        loadData();
    }

    public final void unsubscribe() {
        // Also stops members, through the stopListening override.
        stopListening();
    }

    @Override
    public void stopListening() {
        super.stopListening();
        // Members stop together with messages, so pause and resetData stop them too.
        if (members != null) members.dispose();
        members = null;
    }

    /**
     * 0 closed, 1 opened, 4 typing.
     */
    public final void setChatState(int state) {
        if (chatId == null) return;
        // A fire-and-forget write, stored under the user's own id.
        run(contentRepository.setChatState(chatId, currentUserId, state));
    }

    /**
     * A message the friend sent reached the open chat: the chat's last message counts as seen.
     */
    public final void setFirstMessage(MessageModel message) {
        if (chatId == null) return;
        // The user's own messages are skipped.
        if (message.getUid() != currentUserId) run(contentRepository.markChatSeen(chatId));
    }

    public final void sendPush(PushClient client) {
        // The request state goes to the base pushResponse, which fetchFriendStatus also fills.
        pushNotificationUseCase.execute(client, new LiveDataObserver<>(resultLiveData, getPushResponse()));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // By now the base class has stopped listening and disposed its own use cases.
        pushNotificationUseCase.dispose();
    }
}
