/*
 * Translates between the content store's JSON and the app models. Every read maps one source.get
 * answer, every listener maps the events of one source.listen topic, and every write posts a map
 * and yields the seq from the answer. Topics follow the node names: messages/<conversation>,
 * typing, chat/<id> and chats/<user id>. PrivateChatModel values pass through chat, which turns an
 * absent or JSON-null value into null.
 */
package lib.core.data.repository.content

import com.google.gson.JsonElement
import com.ypylibs.data.model.MessageModel
import com.ypylibs.data.model.PrivateChatModel
import io.reactivex.Observable

/**
 * The chat side's view of the realtime content store: conversations ("group" or
 * "private/<chat id>") with their messages, the group's typing user, private chats with their
 * members' states, and users' fields. Reads carry the change number they were read at, so a
 * listener started from it misses nothing.
 */
class ContentRepository(private val source: ContentLocalSource) {

    /**
     * seq is the store's change number for the read or event; value may be null, as getChat gives
     * for a chat that does not exist.
     */
    class Snapshot<T>(val seq: Long, val value: T?)

    /** The last limit messages of a conversation, those before the key before when given, oldest first. */
    fun getMessages(conversation: String, before: String?, limit: Int): Observable<Snapshot<ArrayList<MessageModel>>> =
        source.get("content/messages", mapOf("conv" to conversation, "before" to before, "limit" to limit)).map { json ->
            val list = ArrayList<MessageModel>()
            /**
             * Items are added in the order the store sends them, each decoded on its own with the
             * source's Gson.
             */
            json.getAsJsonArray("items").forEach { list.add(source.gson.fromJson(it, MessageModel::class.java)) }
            Snapshot(json.get("seq").asLong, list)
        }

    /** New and changed messages of a conversation after change since; state 0 added, 2 changed. */
    fun listenMessages(conversation: String, since: Long): Observable<Snapshot<MessageModel>> =
        source.listen("messages/$conversation", since).map { event ->
            val message = source.gson.fromJson(event.get("value"), MessageModel::class.java)
            // Any op other than "added" counts as a change; for example an event with op "updated"
            // gives state 2.
            message.state = if (event.get("op").asString == "added") 0 else 2
            // The Snapshot carries the event's own seq, so a caller can resume from the last
            // message it handled.
            Snapshot(event.get("seq").asLong, message)
        }

    fun markSeen(conversation: String, key: String): Observable<Long> =
        write("content/seen", mapOf("conv" to conversation, "key" to key))

    /**
     * value is read with asLong, so a JSON null throws UnsupportedOperationException and a missing
     * key throws NullPointerException, instead of giving 0.
     */
    fun getTyping(): Observable<Snapshot<Long>> =
        source.get("content/typing").map { Snapshot(it.get("seq").asLong, it.get("value").asLong) }

    /**
     * Only the user id of each typing event comes through; its seq is dropped.
     */
    fun listenTyping(since: Long): Observable<Long> =
        source.listen("typing", since).map { it.get("value").asLong }

    fun setTyping(userId: Long): Observable<Long> = write("content/typing", mapOf("id" to userId))

    /**
     * A missing chat still gives a Snapshot with a valid seq and a null value, so a listener can
     * start from it.
     */
    fun getChat(chatId: String): Observable<Snapshot<PrivateChatModel>> =
        source.get("content/chat", mapOf("id" to chatId)).map { Snapshot(it.get("seq").asLong, chat(it.get("value"))) }

    /** Creates the chat unless it exists; gives the stored chat. */
    fun createChat(chat: PrivateChatModel): Observable<PrivateChatModel> =
        source.post("content/chat", chat).map { chat(it.get("value"))!! }

    /**
     * Unlike getChat, an event whose value is null fails the stream with NullPointerException
     * through !!.
     */
    fun listenChat(chatId: String, since: Long): Observable<PrivateChatModel> =
        source.listen("chat/$chatId", since).map { chat(it.get("value"))!! }

    /** Changes to any private chat of a user. */
    fun listenChats(userId: Long, since: Long): Observable<PrivateChatModel> =
        source.listen("chats/$userId", since).map { chat(it.get("value"))!! }

    /**
     * action is sent to the store unchanged, together with the chat and user ids.
     */
    fun setChatState(chatId: String, userId: Long, action: Int): Observable<Long> =
        write("content/chat/state", mapOf("id" to chatId, "uid" to userId, "action" to action))

    /** Marks the chat's last message as seen. */
    fun markChatSeen(chatId: String): Observable<Long> = write("content/chat/seen", mapOf("id" to chatId))

    /** Sets a field of a user, in the user's node and in the user's side of each private chat. */
    fun updateUserField(userId: Long, field: String, value: Any): Observable<Long> =
        write("content/user", mapOf("id" to userId, "field" to field, "value" to value))

    /**
     * Every write answers with a JSON object that holds seq, and callers receive only that number.
     */
    private fun write(path: String, body: Map<String, Any>): Observable<Long> =
        source.post(path, body).map { it.get("seq").asLong }

    /**
     * Returns null both when the key is absent (json == null) and when it holds JSON null.
     */
    private fun chat(json: JsonElement?): PrivateChatModel? =
        if (json == null || json.isJsonNull) null else source.gson.fromJson(json, PrivateChatModel::class.java)
}
