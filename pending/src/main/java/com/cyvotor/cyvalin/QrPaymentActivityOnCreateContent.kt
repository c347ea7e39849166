/*
 * Renders QrPaymentActivityContent for the given payment method as a composable call, and finishes
 * the activity when the content's callback fires.
 */
package com.cyvotor.cyvalin

import androidx.compose.runtime.Composable
import com.cyvotor.cyvalin.model.PaymentMethodType

internal class QrPaymentActivityOnCreateContent(
    private val paymentMethod: PaymentMethodType,
    private val activity: QrPaymentActivity,
) {
    @Composable
    operator fun invoke() {
        QrPaymentActivityContent(paymentMethod) { activity.finish() }
    }
}
