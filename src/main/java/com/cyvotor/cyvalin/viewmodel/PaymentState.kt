/*
 * Sealed lifecycle of a QR payment: loading, active with QR data and amount, expired, cancelled,
 * or error.
 */
package com.cyvotor.cyvalin.viewmodel

internal sealed interface PaymentState {
    data object Loading : PaymentState

    data class Active(val qrData: String, val paymentAmount: String) : PaymentState

    data object Expired : PaymentState

    data object Cancelled : PaymentState

    data class Error(val message: String) : PaymentState
}
