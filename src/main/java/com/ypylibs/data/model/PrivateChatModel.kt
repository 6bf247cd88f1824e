package com.ypylibs.data.model

/**
 * A private chat of two users (user1 has the lower id) with its last message.
 */
class PrivateChatModel(
    var id: String? = null,
    var user1: ChatUserModel? = null,
    var user2: ChatUserModel? = null,
    var last: BaseMessageModel? = null
)
