package app.core.model

/**
 * The signed-in user: id and session token.
 */
class UserInput(val id: Long, val token: String)
