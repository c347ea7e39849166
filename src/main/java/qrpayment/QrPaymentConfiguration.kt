package qrpayment

import com.cyvotor.cyvalin.model.PaymentMethodType
import com.cyvotor.cyvalin.processor.PaymentProcessor

/**
 * Configuration data class that holds the settings for the QR payment UI.
 *
 * This bundles together the QR input, payment service, payment method
 * and context properties.
 */
data class QrPaymentConfiguration(
    val input: QrPaymentInput,
    val service: PaymentProcessor,
    val paymentMethod: PaymentMethodType,
    val contextProperties: Map<String, Any>
)
