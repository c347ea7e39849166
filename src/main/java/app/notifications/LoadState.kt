package app.notifications

/**
 * Class for storing the state of an operation
 */
sealed class LoadState {
    object Empty : LoadState()
    /**
     * Failed may carry no message, since errorMessage defaults to null.
     */
    data class Failed(val errorMessage: String? = null) : LoadState()
}
