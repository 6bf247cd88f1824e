/*
 * Keeps one chat member's profile and flags; canReceiveMsg is false when block is 1 or action is
 * -4, so a typing member (4) still receives.
 */
package com.ypylibs.data.model

/**
 * One member of a private chat: action is the member's chat state (0 closed, 1 opened, 4 typing,
 * -4 offline); block 1 means this member blocked the other one.
 */
class ChatUserModel(
    var id: Long = 0L,
    var name: String = "",
    var img: String = "",
    var block: Int = 0,
    var action: Int = 0
) {
    fun canReceiveMsg(): Boolean = block != 1 && action != -4
}
