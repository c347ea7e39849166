/*
 * Builds the payment configuration from a fixed QR payload, an amount label for the given method,
 * and an expiry ten minutes from now. The result is null when QrPaymentInput.create rejects the
 * input.
 */
package com.cyvotor.cyvalin

import com.cyvotor.cyvalin.model.PaymentMethodType

import kotlinx.datetime.Clock

import qrpayment.QrPaymentConfiguration
import qrpayment.QrPaymentInput

fun createQrPaymentConfig(paymentMethod: PaymentMethodType): QrPaymentConfiguration?{
    // QR expires ten minutes from now (epoch seconds)
    val timeStamp = Clock.System.now().epochSeconds + 600
    // There is no else branch, so adding a PaymentMethodType value stops this from compiling until
    // it is handled here.
    val currency = when(paymentMethod) {
        PaymentMethodType.QRIS -> "Rp7,500"
        PaymentMethodType.PROMPT_PAY -> "฿545.27"
    }
    // Both methods use the same QR payload, and only the amount label differs.
    QrPaymentInput.create(
        "00020101021230570016A000000677010111011300668140000015204000053037645802TH5913PromptPay QR6006BANGKOK630456A0",
        currency,
        timeStamp
    )?.let {
        return QrPaymentConfiguration(
            it,
            MockQrPaymentService(),
            paymentMethod,
            mapOf(
                "cart_id" to "cart_id_test"
            )
        )
    }
    return null
}
