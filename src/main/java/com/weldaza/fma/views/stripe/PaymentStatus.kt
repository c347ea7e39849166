package com.weldaza.fma.views.stripe

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents the status of a payment attempt.
 *
 * @property status The current state of the payment.
 */
@Parcelize
data class PaymentStatus(
    val status: Status,
) : Parcelable {
    /**
     * Possible payment status values.
     */
    enum class Status {
        /**
         * Polling results map only to SUCCESS and TIMED_OUT; polling errors produce no status.
         */
        SUCCESS,
        TIMED_OUT,
        FAILED,
        CANCELED,
    }
}
