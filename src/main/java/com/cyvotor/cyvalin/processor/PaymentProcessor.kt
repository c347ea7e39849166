package com.cyvotor.cyvalin.processor

import com.cyvotor.cyvalin.model.PaymentStatus

/**
 * The payment behind a QR payment screen: its status is polled, and it can be cancelled.
 */
interface PaymentProcessor {
    suspend fun checkPaymentStatus(): PaymentStatus
    suspend fun cancelPayment(): CancelResult
}
