/*
 * Derives a QrPaymentPayload from a dalrono cart or a legacy cart. Each step returns null at the
 * first missing or unparsable piece, so a payload exists only when QR data, expiry and a known
 * method type are all present. formattedTotal is copied through unchanged. Expiry is always given
 * as epoch seconds, parsed from an ISO instant string or taken from a Date.
 */
package app.qrpayment

import app.cart.validation.findSelectedMethod
import com.lorrenor.dalrono.data.DalronoCart
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.cyvotor.cyvalin.model.PaymentMethodType
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.Date

/**
 * Pure resolution helpers that derive QR payment display data from dalrono and legacy cart payloads.
 */
object QrPaymentResolver {

    fun resolveCartQrPayment(
        cart: DalronoCart,
        formattedTotal: String,
    ): QrPaymentPayload? {
        // The first selected method with a non-blank QR code wins, and any later ones are ignored.
        val paymentMethod = cart.selectedPaymentMethods.firstOrNull { paymentMethod ->
            val qrCode = paymentMethod.paymentIntent?.qrCode
            !qrCode.isNullOrBlank()
        } ?: return null

        // These checks repeat the filter above only to get non-null values.
        val paymentIntent = paymentMethod.paymentIntent ?: return null
        val qrCode = paymentIntent.qrCode?.takeIf { it.isNotBlank() } ?: return null
        val expiryUtc = paymentIntent.expiryAtUtc ?: return null
        // An expiry that Instant.parse rejects drops the whole payload rather than leaving it
        // without an expiry.
        val expiryUtcEpochSeconds = parseIsoEpochSeconds(expiryUtc) ?: return null
        val sitePaymentMethod = paymentMethod.findSelectedMethod(cart) ?: return null
        val methodName = sitePaymentMethod.method ?: return null
        // The site method name is matched ignoring case, so "promptpay" gives PROMPT_PAY. Any
        // other name returns null.
        val paymentMethodType = parsePaymentMethodType(methodName) ?: return null

        return QrPaymentPayload(
            qrData = qrCode,
            paymentAmount = formattedTotal,
            expiryTimestampEpochSeconds = expiryUtcEpochSeconds,
            paymentMethod = paymentMethodType,
        )
    }

    fun resolveLegacyCartQrPayment(
        cart: Cart,
        formattedTotal: String,
    ): QrPaymentPayload? {
        val payments = cart.payments ?: return null
        // Takes the method of the first payment that is PromptPay or QRIS. Payments without a
        // method are skipped.
        val paymentMethod = payments.firstNotNullOfOrNull { payment ->
            payment.paymentMethod?.takeIf { method -> isQrPayment(method) }
        } ?: return null
        // The type is checked before the QR code, so a method whose flags give no type stops here.
        val paymentMethodType = toPaymentMethodType(paymentMethod) ?: return null
        val qrCode = paymentMethod.alternatePaymentQrCode?.takeIf { it.isNotBlank() } ?: return null
        val expiryUtc = paymentMethod.alternatePaymentExpiryAtUtc ?: return null

        return QrPaymentPayload(
            qrData = qrCode,
            paymentAmount = formattedTotal,
            expiryTimestampEpochSeconds = toEpochSeconds(expiryUtc),
            paymentMethod = paymentMethodType,
        )
    }

    /**
     * Integer division truncates, so 1500 ms becomes 1 second.
     */
    private fun toEpochSeconds(date: Date): Long = date.time / 1000

    private fun parseIsoEpochSeconds(value: String): Long? {
        // A blank string returns null without trying to parse.
        val normalized = value.trim().takeIf(String::isNotEmpty) ?: return null

        return try {
            Instant.parse(normalized).epochSecond
        } catch (_: DateTimeParseException) {
            null
        }
    }

    fun isQrPayment(paymentMethod: PaymentMethod): Boolean = paymentMethod.isPromptPay || paymentMethod.isQRIS

    fun toPaymentMethodType(paymentMethod: PaymentMethod): PaymentMethodType? = when {
        // PromptPay is checked first, so a method with both flags set maps to PROMPT_PAY.
        paymentMethod.isPromptPay -> PaymentMethodType.PROMPT_PAY
        paymentMethod.isQRIS -> PaymentMethodType.QRIS
        else -> null
    }

    private fun parsePaymentMethodType(value: String): PaymentMethodType? = when {
        value.equals("PromptPay", ignoreCase = true) -> PaymentMethodType.PROMPT_PAY
        value.equals("Qris", ignoreCase = true) -> PaymentMethodType.QRIS
        else -> null
    }
}
