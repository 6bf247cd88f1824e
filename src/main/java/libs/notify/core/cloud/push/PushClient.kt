/*
 * Collects what one push needs: the notification config, a data payload that callers fill in and
 * the target token. toMessage assembles them into the nested map sent as the request body.
 */
package libs.notify.core.cloud.push

/**
 * The app's own push message builder: the server key the push service is called with, the
 * notification, a data payload and the device token it goes to.
 */
class PushClient(val serverKey: String, private val config: PushConfig) {
    /**
     * A LinkedHashMap keeps entries in insertion order, and toMessage puts this same map into the
     * message, so later changes to it show in later calls.
     */
    val payload: MutableMap<String, Any> = LinkedHashMap()
    /**
     * Null until a caller sets it, in which case the message's "to" field is null.
     */
    var token: String? = null

    fun notification(): PushConfig = config

    /** The message body as the push service takes it. */
    fun toMessage(): Map<String, Any?> = mapOf(
        "to" to token,
        "notification" to mapOf("title" to config.title, "body" to config.body, "android_channel_id" to config.channelId),
        "data" to payload
    )
}
