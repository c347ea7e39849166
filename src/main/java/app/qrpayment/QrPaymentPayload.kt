/*
 * Parcelable bundle of a QR payment's data, text amount, epoch-second expiry and payment method.
 */
package app.qrpayment

import android.os.Parcelable

import com.cyvotor.cyvalin.model.PaymentMethodType

import kotlinx.parcelize.Parcelize

@Parcelize
data class QrPaymentPayload(
    val qrData: String,
    val paymentAmount: String,
    val expiryTimestampEpochSeconds: Long,
    val paymentMethod: PaymentMethodType
) : Parcelable
