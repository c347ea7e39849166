/*
 * Supplies fixed status texts both as compile-time constants and as no-argument functions that
 * return them, so callers may use either form. Several members give the same text, so comparing
 * values cannot show which member a label came from.
 */
package breadcrumbs

/**
 * Status and label texts that breadcrumbs carry (the status attribute, Mixpanel's action state).
 * Names that stand for the same outcome share one text.
 */
object CancelEventLabels {
    const val ACTION_STARTED = "action-started"
    const val ACTION_COMPLETED = "action-completed"
    const val ACTION_FAILED = "action-failed"
    const val ACTION_CANCELED = "action-canceled"
    const val CHECKOUT_STARTED = "checkout-started"
    const val PAYMENT_SUCCESS = "payment-success"
    const val ATTEMPT = "attempt"
    const val SCREEN = "screen"
    /**
     * SUCCESS, success, successLabel and the success functions all read SUCCESS_TEXT, so editing
     * that one constant changes every success label; FAIL and failure follow FAILURE_TEXT the same
     * way.
     */
    const val SUCCESS = SUCCESS_TEXT
    const val FAIL = FAILURE_TEXT
    const val Initiated = "initiated"
    const val Completed = "completed"
    /**
     * Failed and failed differ only in case, and both hold "failed"; Kotlin treats them as
     * separate members.
     */
    const val Failed = "failed"
    const val Cancelled = "cancelled"
    const val started = "started"
    const val selected = "selected"
    const val succeeded = "succeeded"
    const val failed = "failed"
    const val success = SUCCESS_TEXT
    const val failure = FAILURE_TEXT
    const val successLabel = SUCCESS_TEXT
    const val errorLabel = "error"
    const val methodUsed = "method-used"
    const val breadcrumbName = "Cancel Event"

    /**
     * Each function returns its text unchanged. failed() and the constant failed share a name
     * without clashing, because one is a function and the other a property.
     */
    fun started(): String = started
    fun selected(): String = selected
    fun succeeded(): String = succeeded
    fun failed(): String = failed
    fun success(): String = SUCCESS_TEXT
    fun failure(): String = FAILURE_TEXT
    fun completed(): String = Completed
    fun cancelled(): String = Cancelled
    fun pending(): String = PENDING_TEXT
    fun successStatus(): String = SUCCESS_TEXT
    fun failureStatus(): String = FAILURE_TEXT
    fun pendingStatus(): String = PENDING_TEXT
    fun cancelledStatus(): String = Cancelled
    fun expiredOrFailed(): String = "expired-or-failed"
    fun saving(): String = "saving"
    fun saved(): String = "saved"
    fun notSaved(): String = "not-saved"
    fun userSelection(): String = "user-selection"
    fun getDismiss(): String = "dismiss"
    /**
     * category() answers with the error label text.
     */
    fun category(): String = errorLabel
    fun label(): String = "updated"

    /** No status. */
    object None {
        const val value = "none"
    }

    /** The two ends of an attempt. */
    object Outcome {
        fun success(): String = SUCCESS_TEXT
        fun failure(): String = FAILURE_TEXT
    }
}

/**
 * These are file-private, so code outside this file gets their texts only through the object's
 * members.
 */
private const val SUCCESS_TEXT = "success"
private const val FAILURE_TEXT = "failure"
private const val PENDING_TEXT = "pending"
