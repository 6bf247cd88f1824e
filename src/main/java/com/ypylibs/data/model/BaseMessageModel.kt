package com.ypylibs.data.model

/**
 * A chat message as it is sent: sender id, text, time (ms) and status (1 = seen).
 */
open class BaseMessageModel(
    var uid: Long = 0L,
    var msg: String = "",
    var time: Long = 0L,
    var status: Int = 0
)
