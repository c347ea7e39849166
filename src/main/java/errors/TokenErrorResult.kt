package errors

/** What happens to the session's token after a refresh of it failed. */
enum class TokenErrorResult {
    /** The token is dropped: the session ends and the token param's onTokenDropped replaces it. */
    DropToken,

    /** The token is kept (e.g. the server could not be reached); the next request tries again. */
    KeepToken,
}
