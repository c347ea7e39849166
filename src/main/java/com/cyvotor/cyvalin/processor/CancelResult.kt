package com.cyvotor.cyvalin.processor

/**
 * What a cancel attempt came to: the cancel went through, or it didn't, for a reason.
 */
sealed interface CancelResult {
    data object PaymentSuccess : CancelResult
    data class CancelResultWithReason(val reason: CancelReason) : CancelResult
}
