/*
 * Extends the sent message with stored data and display-only fields, and can copy itself or take
 * over another message's content.
 */
package com.ypylibs.data.model

/**
 * A message of a conversation as the store keeps it (key, sender name). uid -1 marks a date
 * separator row. state is the change it arrived with: 0 added, 1 removed, 2 changed.
 */
class MessageModel(
    uid: Long = 0L,
    var name: String = "",
    msg: String = "",
    time: Long = 0L,
    status: Int = 0
) : BaseMessageModel(uid, msg, time, status), Cloneable {
    var key: String? = null

    @Transient
    var state: Int = 0

    @Transient
    var strTime: String? = null

    @Transient
    var strCompareDate: String? = null

    var seen: Int
        get() = status
        set(value) {
            status = value
        }

    /**
     * Copies name, text and status only; uid, time and key stay as they are.
     */
    fun updateMessage(other: MessageModel) {
        name = other.name
        msg = other.msg
        status = other.status
    }

    /**
     * A shallow copy through Object.clone; every field is a primitive or an immutable String, so
     * the copy changes independently of the original.
     */
    public override fun clone(): MessageModel = super.clone() as MessageModel
}
