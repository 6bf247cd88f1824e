package app.core.model

/**
 * A profile update of the signed-in user: name, avatar and push token.
 */
class UpdateInput(
    val id: Long,
    val token: String,
    val pushToken: String,
    var name: String,
    var avatar: String
)
