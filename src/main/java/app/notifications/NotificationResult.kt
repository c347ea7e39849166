package app.notifications

/**
 * Class for storing the result of a notification operation
 *  It contains the optional mobile userId or an optional [String] error message
 */
sealed class NotificationResult {
    /**
     * Both fields default to null, so either outcome may carry no detail.
     */
    data class Success(val mobileUserId: String? = null) : NotificationResult()
    data class Failed(val errorMessage: String? = null) : NotificationResult()
}
