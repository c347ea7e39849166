/*
 * Reads the three parcelable extras that createIntent puts in and turns the payload into a
 * QrPaymentInput. Together with a service that the factory builds for the cart, these form the
 * QrPaymentConfiguration handed to setQrPaymentContent. handleQrPaymentEvent maps a PaymentResult
 * to a QrPaymentResult, sets the activity result and finishes. When data is missing, the screen
 * ends at once through that same method with an Error result.
 */
package com.weldaza.fma.views.qrpayment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import app.analytics.BreadcrumbContext
import app.qrpayment.CartContext
import app.qrpayment.QrPaymentPayload
import com.cyvotor.cyvalin.setQrPaymentContent
import com.weldaza.fma.feature.checkout.thirdparty.qrpayment.QrPaymentFactory
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import qrpayment.PaymentResult
import qrpayment.QrPaymentConfiguration
import qrpayment.QrPaymentInput

/**
 * Shows the QR code of a cart's pending payment (QRIS, PromptPay) and waits for it to be paid,
 * expire or be cancelled. The outcome goes back to the caller as a [QrPaymentResult]
 * (RESULT_OK for success, RESULT_CANCELED otherwise).
 */
class QrPaymentActivity : BmaAppCompatActivity() {

    /**
     * Created lazily by the provider on first read, which happens in onCreate only after the
     * extras have been checked.
     */
    private val qrPaymentFactory: QrPaymentFactory by lazy(QrPaymentFactoryProvider(this, null, null))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // IntentCompat returns null for an absent extra or for one of another class, on every API
        // level.
        val payload = IntentCompat.getParcelableExtra(intent, EXTRA_PAYLOAD, QrPaymentPayload::class.java)
        val cartContext = IntentCompat.getParcelableExtra(intent, EXTRA_CART_CONTEXT, CartContext::class.java)
        val breadcrumbContext = IntentCompat.getParcelableExtra(intent, EXTRA_BREADCRUMBS, BreadcrumbContext::class.java)
        // The result of create is checked for null below, together with the extras.
        val input = payload?.let {
            QrPaymentInput.create(it.qrData, it.paymentAmount, it.expiryTimestampEpochSeconds)
        }
        // Breadcrumbs are optional, but payload, cart context and input are all required. Without
        // any of them, no content is set and the screen finishes with RESULT_CANCELED.
        if (payload == null || cartContext == null || input == null) {
            handleQrPaymentEvent(PaymentResult.Error("QR payment data is missing"))
            return
        }
        // The breadcrumb map's keys are replaced by their key property; no breadcrumbs gives an
        // empty map.
        val configuration = QrPaymentConfiguration(
            input = input,
            service = qrPaymentFactory.create(cartContext),
            paymentMethod = payload.paymentMethod,
            contextProperties = breadcrumbContext?.toMap()?.mapKeys { it.key.key }.orEmpty(),
        )
        setQrPaymentContent(configuration, QrPaymentEventHandler(this))
    }

    /** Ends the screen with the result of the payment flow. */
    internal fun handleQrPaymentEvent(event: PaymentResult) {
        // The when covers every PaymentResult, and only Completed becomes Success. Failed carries
        // no message, while Error keeps the event's message.
        val result = when (event) {
            PaymentResult.Completed -> QrPaymentResult.Success
            PaymentResult.Cancelled -> QrPaymentResult.Cancelled
            PaymentResult.QrExpired -> QrPaymentResult.Expired
            PaymentResult.Failed -> QrPaymentResult.Failed(null)
            is PaymentResult.Error -> QrPaymentResult.Error(event.message)
        }
        // For example, QrExpired ends with RESULT_CANCELED and an intent holding Expired, so
        // callers must read that intent to tell an expiry from a cancel.
        setResult(
            if (result == QrPaymentResult.Success) RESULT_OK else RESULT_CANCELED,
            QrPaymentResult.toIntent(result),
        )
        finish()
    }

    companion object {
        /**
         * The keys are private, so callers can build a matching intent only through createIntent.
         */
        private const val EXTRA_PAYLOAD = "QrPaymentActivity.EXTRA_PAYLOAD"
        private const val EXTRA_CART_CONTEXT = "QrPaymentActivity.EXTRA_CART_CONTEXT"
        private const val EXTRA_BREADCRUMBS = "QrPaymentActivity.EXTRA_BREADCRUMBS"

        /**
         * Java callers can call QrPaymentActivity.createIntent directly, without Companion. A null
         * breadcrumbContext is read back as null in onCreate.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            payload: QrPaymentPayload,
            cartContext: CartContext,
            breadcrumbContext: BreadcrumbContext?,
        ): Intent = Intent(context, QrPaymentActivity::class.java)
            .putExtra(EXTRA_PAYLOAD, payload)
            .putExtra(EXTRA_CART_CONTEXT, cartContext)
            .putExtra(EXTRA_BREADCRUMBS, breadcrumbContext)
    }
}
