package qrpayment

/**
 * Result types for the QR payment UI flow.
 */
sealed interface PaymentResult {
    /** Payment completed successfully */
    data object Completed : PaymentResult

    /** User cancelled the operation */
    data object Cancelled : PaymentResult

    /** Payment failed */
    data object Failed : PaymentResult

    /** An unexpected error occurred during the process */
    data class Error(val message: String) : PaymentResult

    /** QR code expired */
    data object QrExpired : PaymentResult
}
