/*
 * Fakes a PaymentProcessor with fixed delays: status polls report expiry only after many calls,
 * and cancellation always returns a Cancelled reason.
 */
package com.cyvotor.cyvalin

import com.cyvotor.cyvalin.model.PaymentStatus
import kotlinx.coroutines.delay
import com.cyvotor.cyvalin.processor.CancelReason
import com.cyvotor.cyvalin.processor.CancelResult
import com.cyvotor.cyvalin.processor.PaymentProcessor

/**
 * Simulated payment service: every status poll stays pending until
 * the authorization expires after 650 polls.
 */
internal class MockQrPaymentService : PaymentProcessor {

    private var pollCount = 0

    override suspend fun checkPaymentStatus(): PaymentStatus {
        delay(1100)
        return when {
            // Post-increment compares the old count, so polls 1 to 650 return PENDING and poll 651
            // onward returns expired, after at least 715 seconds of delays.
            pollCount++ >= 650 -> PaymentStatus.AUTHORIZATION_EXPIRED
            else -> PaymentStatus.PENDING
        }
    }

    override suspend fun cancelPayment(): CancelResult {
        delay(300)
        return CancelResult.CancelResultWithReason(CancelReason.Cancelled)
    }
}
