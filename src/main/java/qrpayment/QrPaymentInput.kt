package qrpayment

/**
 * The private constructor routes construction through create, which enforces its checks.
 */
data class QrPaymentInput private constructor(
    val qrData: String,
    val paymentAmount: String,
    val expiryTimestamp: Long
) {
    companion object Factory {
        /** Returns null when any value is empty or the expiry timestamp is zero. */
        fun create(qrData: String, paymentAmount: String, expiryTimestamp: Long): QrPaymentInput? {
            // Only exactly zero fails; a negative expiry is accepted.
            return if (qrData.isNotEmpty() && paymentAmount.isNotEmpty() && expiryTimestamp != 0L) {
                QrPaymentInput(qrData, paymentAmount, expiryTimestamp)
            } else {
                null
            }
        }
    }
}
