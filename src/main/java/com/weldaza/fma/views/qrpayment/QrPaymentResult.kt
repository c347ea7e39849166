package com.weldaza.fma.views.qrpayment

import android.content.Intent

/**
 * Represents the result of the QR Payment flow.
 * The result is carried between activities as Intent extras.
 *
 * Usage:
 * - Use QrPaymentResult.toIntent(result) to write a result into an Intent
 * - Use QrPaymentResult.fromActivityResult(resultCode, data) or QrPaymentResult.fromIntent(data)
 *   to convert the intent back to a QrPaymentResult
 * - Handle each branch of the sealed class appropriately
 */
sealed class QrPaymentResult {
    /**
     * Represents a successful payment transaction.
     */
    data object Success : QrPaymentResult()

    /**
     * Represents a cancellation of the payment flow.
     */
    data object Cancelled : QrPaymentResult()

    /**
     * Represents an expired payment transaction.
     */
    data object Expired : QrPaymentResult()

    /**
     * Represents a payment failure with an optional error message.
     * @param message Optional error details from the payment process.
     */
    data class Failed(val message: String?) : QrPaymentResult()

    /**
     * Represents an error in the payment flow.
     * @param message Description of the error that occurred.
     */
    data class Error(val message: String?) : QrPaymentResult()

    companion object {
        /**
         * Converts a QrPaymentResult to an Intent for transmission between activities.
         *
         * @param result The QrPaymentResult to convert
         * @return Intent containing the serialized result information
         */
        fun toIntent(result: QrPaymentResult): Intent {
            return Intent().apply {
                // Each string written here must match a branch in fromIntent, so a new subclass
                // needs both sides updated.
                val type = when (result) {
                    Success -> "success"
                    Cancelled -> "cancelled"
                    Expired -> "expired"
                    is Failed -> "failed"
                    is Error -> "error"
                }
                // This key is shared with fromIntent; renaming it on one side makes every result
                // read back as null.
                putExtra("QrPaymentActivity.EXTRA_RESULT_TYPE", type)

                val message = when (result) {
                    is Failed -> result.message
                    is Error -> result.message
                    else -> null
                }
                // The message extra is left out when null, so fromIntent reads it back as null for
                // Failed and Error alike.
                message?.let {
                    putExtra("QrPaymentActivity.EXTRA_ERROR_MESSAGE", it)
                }
            }
        }

        /**
         * Converts an Intent from QrPaymentActivity to a QrPaymentResult.
         *
         * @param intent The Intent received from QrPaymentActivity
         * @return QrPaymentResult representing the outcome of the payment flow, or null if intent is invalid
         */
        fun fromIntent(intent: Intent?): QrPaymentResult? {
            if (intent == null) return null

            // A missing or unknown type gives null, not Cancelled; only fromActivityResult maps a
            // missing intent to Cancelled.
            return when (intent.getStringExtra("QrPaymentActivity.EXTRA_RESULT_TYPE")) {
                "success" -> Success
                "cancelled" -> Cancelled
                "expired" -> Expired
                "failed" -> Failed(intent.getStringExtra("QrPaymentActivity.EXTRA_ERROR_MESSAGE"))
                "error" -> Error(intent.getStringExtra("QrPaymentActivity.EXTRA_ERROR_MESSAGE"))
                else -> null
            }
        }

        /**
         * Helper method to convert activity result to QrPaymentResult.
         * A cancelled result without data is treated as [Cancelled].
         *
         * @param resultCode The result code from the activity
         * @param intent The result intent from the activity
         * @return QrPaymentResult representing the outcome
         */
        @JvmStatic
        fun fromActivityResult(resultCode: Int, intent: Intent?): QrPaymentResult? {
            // Anything else is decoded from the intent: RESULT_CANCELED with an "expired" intent
            // gives Expired, and RESULT_OK with a null intent gives null.
            return when {
                // Cancelled without result data
                resultCode == android.app.Activity.RESULT_CANCELED && intent == null -> Cancelled
                else -> fromIntent(intent)
            }
        }
    }
}
