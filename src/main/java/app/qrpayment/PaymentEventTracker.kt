/*
 * Reports the outcome of a QR payment in the cart flow. trackPaymentCompleted sends only a
 * paymentAuthorization feature action, through trackPaymentAttempt. The cancelled, expired and
 * failed paths send that action first and then a cart event through trackPaymentEvent, each time
 * with the same status and reason. The feature action carries the cart summary attributes plus the
 * payment method name. The cart event receives the cart directly, with only the reasons as extra
 * attributes and the error message as its own argument. Expired and failed share the
 * expiredOrFailed status and differ only in failureReason. The object holds no state between
 * calls.
 */
package app.qrpayment

import app.analytics.Analytics
import app.analytics.buildCartSummaryAttributes
import app.analytics.trackCartEvent
import app.analytics.trackFeatureAction
import breadcrumbs.AttributeKey
import breadcrumbs.CancelEventLabels
import breadcrumbs.RegionValue
import breadcrumbs.StatusValue
import com.galrelor.android.api.sales.model.pos.cart.Cart
import java.util.Locale

/**
 * Owns payment-specific analytics tracking for the QR payment flow.
 */
object PaymentEventTracker {

    /**
     * Sends the cart event. The payment method name is never passed here; only reasons and the
     * error message reach this event.
     */
    private fun trackPaymentEvent(
        status: String,
        cart: Cart,
        region: String?,
        clientId: Int?,
        studioLocale: Locale,
        cancellationReason: String? = null,
        failureReason: String? = null,
        errorMessage: String? = null,
    ) {
        // Starts empty, so a call with no reasons ends up passing null attributes.
        val attrs = mutableMapOf<breadcrumbs.AttributeKey, Any>()
        if (cancellationReason != null) attrs[Analytics.ParamKey.cancellationReason] = cancellationReason
        if (failureReason != null) attrs[Analytics.ParamKey.failureReason] = failureReason
        // Pass `null` (not an empty map) when there are no extra attributes.
        trackCartEvent(
            name = Analytics.EventName.cart,
            region = RegionValue.of(region ?: ""),
            status = StatusValue.validate(status),
            clientId = clientId,
            cart = cart,
            studioLocale = studioLocale,
            errorMessage = errorMessage,
            additionalAttributes = if (attrs.isEmpty()) null else attrs,
        )
    }

    private fun trackPaymentAttempt(
        status: String,
        cart: Cart,
        region: String?,
        clientId: Int?,
        studioLocale: Locale,
        paymentMethodName: String? = null,
        cancellationReason: String? = null,
        failureReason: String? = null,
    ) {
        // Puts the optional values into the map returned by buildCartSummaryAttributes. A null
        // argument adds nothing, and a non-null one replaces any summary entry under the same key.
        val attrs = buildCartSummaryAttributes(cart, clientId, studioLocale).apply {
            if (paymentMethodName != null) put(Analytics.ParamKey.paymentMethodName, paymentMethodName)
            if (cancellationReason != null) put(Analytics.ParamKey.cancellationReason, cancellationReason)
            if (failureReason != null) put(Analytics.ParamKey.failureReason, failureReason)
        }
        // A null region is sent as an empty string, and the status goes through StatusValue.validate.
        trackFeatureAction(
            name = Analytics.EventName.paymentAuthorization,
            feature = Analytics.ElementId.paymentAuthorization,
            region = RegionValue.of(region ?: ""),
            screen = Analytics.Screens.cart.name,
            action = Analytics.ActionName.paymentAuthorize,
            status = StatusValue.validate(status),
            additionalAttributes = attrs,
        )
    }

    @JvmStatic
    fun trackPaymentCompleted(
        cart: Cart,
        region: String?,
        clientId: Int?,
        studioLocale: Locale,
        paymentMethodName: String?,
    ) {
        // Completion sends only the attempt event, with no cancellation or failure reason.
        trackPaymentAttempt(
            status = CancelEventLabels.completed(),
            cart = cart,
            region = region,
            clientId = clientId,
            studioLocale = studioLocale,
            paymentMethodName = paymentMethodName,
        )
    }

    @JvmStatic
    fun trackPaymentCancelled(
        cart: Cart,
        region: String?,
        clientId: Int?,
        studioLocale: Locale,
        paymentMethodName: String?,
    ) {
        // One fixed reason is shared by both events so that they report the same cancellation.
        val cancellationReason = "payment_cancelled"
        trackPaymentAttempt(
            status = CancelEventLabels.cancelled(),
            cart = cart,
            region = region,
            clientId = clientId,
            studioLocale = studioLocale,
            paymentMethodName = paymentMethodName,
            cancellationReason = cancellationReason,
        )
        // Runs after the attempt event, with the same status and reason but without the payment
        // method name.
        trackPaymentEvent(
            status = CancelEventLabels.cancelled(),
            cart = cart,
            region = region,
            clientId = clientId,
            studioLocale = studioLocale,
            cancellationReason = cancellationReason,
        )
    }

    @JvmStatic
    fun trackPaymentExpired(
        cart: Cart,
        region: String?,
        clientId: Int?,
        studioLocale: Locale,
        paymentMethodName: String?,
    ) {
        // One fixed failure reason marks expiry, because the status label is the same one used for
        // other failures.
        val failureReason = "payment_expired"
        trackPaymentAttempt(
            status = CancelEventLabels.expiredOrFailed(),
            cart = cart,
            region = region,
            clientId = clientId,
            studioLocale = studioLocale,
            paymentMethodName = paymentMethodName,
            failureReason = failureReason,
        )
        trackPaymentEvent(
            status = CancelEventLabels.expiredOrFailed(),
            cart = cart,
            region = region,
            clientId = clientId,
            studioLocale = studioLocale,
            failureReason = failureReason,
        )
    }

    /**
     * failureReason may be null, in which case neither event carries the key. errorMessage reaches
     * only the cart event.
     */
    @JvmStatic
    fun trackPaymentFailed(
        cart: Cart,
        region: String?,
        clientId: Int?,
        studioLocale: Locale,
        paymentMethodName: String?,
        failureReason: String?,
        errorMessage: String?,
    ) {
        trackPaymentAttempt(
            status = CancelEventLabels.expiredOrFailed(),
            cart = cart,
            region = region,
            clientId = clientId,
            studioLocale = studioLocale,
            paymentMethodName = paymentMethodName,
            failureReason = failureReason,
        )
        trackPaymentEvent(
            status = CancelEventLabels.expiredOrFailed(),
            cart = cart,
            region = region,
            clientId = clientId,
            studioLocale = studioLocale,
            failureReason = failureReason,
            errorMessage = errorMessage,
        )
    }
}
