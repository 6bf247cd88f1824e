/*
 * Holds the chat screen logic shared by the group and private chats; subclasses only name the
 * conversation. The order is fixed: loadData reads the last HISTORY_SIZE messages into
 * getMessagesData, the screen calls onHistoryLoaded, and only then does startListening follow the
 * conversation from the seq that page returned, posting each message to getMessageData.
 * loadMoreMessages pages older messages before getFirstItem's key, and resetData returns to the
 * start so the history is read again. Reads post on the main thread; writes run on IO threads
 * through run and end with onCleared.
 */
package app.movie.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ypylibs.data.model.BaseMessageModel;
import com.ypylibs.data.model.MessageModel;
import com.ypylibs.data.model.UserModel;
import com.ypylibs.domain.entity.YPYResponse;
import com.ypylibs.domain.entity.YPYResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.domain.ChatMessageUseCase;
import app.movie.domain.ChatUserUseCase;
import app.movie.input.BlockUserInput;
import app.movie.input.ChatRequestParams;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.core.data.repository.content.ContentRepository;

/**
 * A conversation of the content store as a chat screen shows it: its last messages first, older
 * pages on demand, then each new or changed message while listening; sending, seen marks,
 * other users' info and block/unblock.
 */
public abstract class ChatMsgViewModel extends ViewModel {
    /**
     * Messages read on the first load of a conversation.
     */
    public static final int HISTORY_SIZE = 150;
    /**
     * Messages read per older page.
     */
    public static final int PAGE_SIZE = 30;
    protected final ContentRepository contentRepository;
    protected final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by initWithUser; 0 until then.
     */
    protected long currentUserId;
    private final ChatMessageUseCase chatMessageUseCase;
    private final ChatUserUseCase chatUserUseCase;
    private final MutableLiveData<YPYResponse> responseData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<MessageModel>> messagesData = new MutableLiveData<>();
    private final MutableLiveData<MessageModel> messageData = new MutableLiveData<>();
    private final MutableLiveData<YPYResult<UserModel>> updateResult = new MutableLiveData<>();
    private final MutableLiveData<YPYResponse> actionResponse = new MutableLiveData<>();
    private final MutableLiveData<YPYResult<UserModel>> userData = new MutableLiveData<>();
    private final MutableLiveData<YPYResult<MessageModel>> sendResult = new MutableLiveData<>();
    private final MutableLiveData<YPYResponse> pushResponse = new MutableLiveData<>();
    /**
     * Non-null only while new messages are followed.
     */
    private Disposable live;
    private MessageModel firstItem;
    /**
     * Day key (yyyyMMdd) of the newest message shown, used by isNewDate.
     */
    private String lastDate;
    /**
     * Position in the conversation from which listening starts. It is -1 until the history page
     * sets it, then moves to each received message's seq, so listening resumes after the last
     * message seen.
     */
    private long seq = -1L;
    /**
     * Guards against reading the history twice.
     */
    private boolean historyRequested;
    /**
     * Set by the screen through onHistoryLoaded; listening waits for it.
     */
    private boolean historyLoaded;

    public ChatMsgViewModel(ContentRepository contentRepository, ChatMessageUseCase chatMessageUseCase, ChatUserUseCase chatUserUseCase) {
        this.contentRepository = contentRepository;
        this.chatMessageUseCase = chatMessageUseCase;
        this.chatUserUseCase = chatUserUseCase;
    }

    /**
     * "group" or "private/<chat id>"; null while not known.
     */
    protected abstract String getConversation();

    public final LiveData<YPYResponse> getResponseData() {
        return responseData;
    }

    public final LiveData<ArrayList<MessageModel>> getMessagesData() {
        return messagesData;
    }

    public final LiveData<MessageModel> getMessageData() {
        return messageData;
    }

    public final LiveData<YPYResult<UserModel>> getUpdateResult() {
        return updateResult;
    }

    public final LiveData<YPYResponse> getActionResponse() {
        return actionResponse;
    }

    public final LiveData<YPYResult<UserModel>> getUserData() {
        return userData;
    }

    public final MutableLiveData<YPYResponse> getPushResponse() {
        return pushResponse;
    }

    public final void initWithUser(long userId) {
        currentUserId = userId;
    }

    /**
     * The oldest message loaded, the cursor of the next older page.
     */
    public final MessageModel getFirstItem() {
        return firstItem;
    }

    /**
     * The last messages the first time, afterwards only what is new since.
     */
    public final void loadData() {
        // A conversation not yet known falls through to startListening, which also returns at once
        // for it, so nothing is asked until it is known.
        if (!historyRequested && getConversation() != null) {
            historyRequested = true;
            loadPage(null, HISTORY_SIZE);
        } else {
            startListening();
        }
    }

    public void loadPrivateChat() {
    }

    public final void loadMoreMessages(String key) {
        loadPage(key, PAGE_SIZE);
    }

    /**
     * Called once the screen shows the first messages: from then on new ones are followed.
     */
    public final void onHistoryLoaded() {
        historyLoaded = true;
        startListening();
    }

    public void startListening() {
        String conv = getConversation();
        // Any one of the three conditions stops here: no history yet, no conversation, or already
        // listening.
        if (!historyLoaded || conv == null || live != null) return;
        live = contentRepository.listenMessages(conv, seq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    seq = it.getSeq();
                    messageData.setValue(it.getValue());
                }, Throwable::printStackTrace);
    }

    public void stopListening() {
        if (live != null) live.dispose();
        live = null;
    }

    public final void pause() {
        stopListening();
    }

    public final void resetData() {
        stopListening();
        // With both flags false, the next loadData reads the history again from the newest
        // messages.
        historyRequested = false;
        historyLoaded = false;
        firstItem = null;
        lastDate = null;
        // Back to -1, so listening can start only after the next history page sets a position.
        seq = -1L;
    }

    public final void clearMessages() {
        resetData();
    }

    public final void prepareMessage(MessageModel message) {
        Date date = new Date(message.getTime());
        // The day key is formatted with Locale.US so it compares the same in every locale.
        message.setStrCompareDate(new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
        // Date rows (uid -1) show the full day and messages show only hours and minutes, both in
        // the device locale.
        message.setStrTime(new SimpleDateFormat(message.getUid() == -1L ? "dd MMM yyyy" : "HH:mm", Locale.getDefault()).format(date));
    }

    public final boolean isNewDate(String date) {
        // Objects.equals accepts nulls: with no last date, every non-null date is new, and a null
        // date matches only a null last date.
        return !Objects.equals(date, lastDate);
    }

    public final void setLastDate(String date) {
        lastDate = date;
    }

    public final void markSeen(MessageModel message) {
        String conv = getConversation();
        String key = message.getKey();
        if (conv == null || key == null) return;
        // Marked on the local model first, so the screen can show it as seen without waiting for
        // the write.
        message.setSeen(1);
        run(contentRepository.markSeen(conv, key));
    }

    public void sendMessage(BaseMessageModel message) {
        String conv = getConversation();
        // Nothing is sent while the conversation is unknown.
        if (conv == null) return;
        // Passes null in place of a response LiveData; the outcome goes to sendResult.
        chatMessageUseCase.execute(conv, message, new LiveDataObserver<>(sendResult, null));
    }

    public final void blockUser(BlockUserInput input) {
        // The block outcome goes to updateResult and its request state to actionResponse.
        chatUserUseCase.block(input, new LiveDataObserver<>(updateResult, actionResponse));
    }

    /**
     * Info of the user a message came from, for the user dialog.
     */
    public final void loadFriendInfo(ChatRequestParams params) {
        // Same request as fetchFriendStatus; only the LiveData that gets the request state
        // differs.
        chatUserUseCase.execute(params, new LiveDataObserver<>(userData, actionResponse));
    }

    /**
     * The friend's status and push token, fetched without a progress dialog.
     */
    public final void fetchFriendStatus(ChatRequestParams params) {
        chatUserUseCase.execute(params, new LiveDataObserver<>(userData, pushResponse));
    }

    public final void fetchUserInfo(String token, UserModel user) {
        fetchFriendStatus(new ChatRequestParams(user.getId(), token, 0L));
    }

    protected final void run(Observable<?> write) {
        // Values are dropped and errors only printed; adding the subscription to disposables ends
        // it in onCleared.
        disposables.add(write.subscribeOn(Schedulers.io()).subscribe(it -> { }, Throwable::printStackTrace));
    }

    private void loadPage(String before, int limit) {
        String conv = getConversation();
        if (conv == null) return;
        // The state is 0 before the read, 1 after the page is posted and 2 on error.
        responseData.setValue(new YPYResponse(0));
        disposables.add(contentRepository.getMessages(conv, before, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    List<MessageModel> messages = page.getValue() != null ? page.getValue() : new ArrayList<>();
                    // The page's first message is kept as the cursor for the next older page; an
                    // empty page keeps the previous cursor.
                    if (!messages.isEmpty()) firstItem = messages.get(0);
                    ArrayList<MessageModel> list = withDates(messages);
                    // Only the newest page sets the live position and the last date; older pages
                    // must not move them back.
                    if (before == null) {
                        seq = page.getSeq();
                        // The last message of the newest page is the newest one shown.
                        lastDate = messages.isEmpty() ? null : messages.get(messages.size() - 1).getStrCompareDate();
                    }
                    messagesData.setValue(list);
                    responseData.setValue(new YPYResponse(1));
                }, error -> {
                    error.printStackTrace();
                    responseData.setValue(new YPYResponse(2));
                }));
    }

    /**
     * The messages with a date row (uid -1) before the first message of each day.
     */
    private ArrayList<MessageModel> withDates(List<MessageModel> messages) {
        ArrayList<MessageModel> list = new ArrayList<>();
        for (MessageModel message : messages) {
            prepareMessage(message);
            // Compared with the list's last entry; a date row carries its message's day, so the
            // next message on the same day matches it.
            String last = list.isEmpty() ? null : list.get(list.size() - 1).getStrCompareDate();
            // Example: messages A and B on one day and C on the next give date row, A, B, date
            // row, C; each page starts with its own date row.
            if (last == null || !last.equals(message.getStrCompareDate())) {
                // Takes its time from the message so it prints that message's day.
                MessageModel dateRow = new MessageModel(-1L, "", "", message.getTime(), 0);
                prepareMessage(dateRow);
                list.add(dateRow);
            }
            list.add(message);
        }
        return list;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopListening();
        // clear disposes every running read and write but leaves the container usable.
        disposables.clear();
        chatMessageUseCase.dispose();
        chatUserUseCase.dispose();
    }
}
