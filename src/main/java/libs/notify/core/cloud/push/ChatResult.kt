package libs.notify.core.cloud.push

/**
 * The push service's answer: value is the id of the message it accepted.
 */
class ChatResult(val value: String? = null)
