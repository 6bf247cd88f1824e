package app.movie.input

/**
 * Asks the API about one user (userId) for the signed-in user (token). A user counts as online
 * when active within the last timeout ms.
 */
class ChatRequestParams(
    var userId: Long,
    val token: String,
    val timeout: Long = 0L
)
