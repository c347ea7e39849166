package app.qrpayment

import com.lorrenor.dalrono.data.enums.CartStatus
import com.galrelor.android.api.sales.model.pos.cart.CartState
import com.cyvotor.cyvalin.model.PaymentStatus

/**
 * Only PROCESSING_COMPLETE and Finalized count as completed. PURCHASE_FINALIZED and
 * BOOKINGS_COMPLETE still map to PENDING. UNKNOWN is treated as in progress rather than failed.
 * ABANDONED and EXPIRED are failures, kept apart from an expired payment authorization.
 */
object PaymentStatusMapper {

    /**
     * Converts the key through CartStatus.fromKey, then applies the same mapping.
     */
    fun toPaymentStatusFromString(value: String?): PaymentStatus? {
        return toPaymentStatus(CartStatus.fromKey(value))
    }

    /**
     * Maps dalrono [CartStatus] to [PaymentStatus].
     * Returns null for states that are not mapped.
     */
    fun toPaymentStatus(status: CartStatus): PaymentStatus? = when (status) {
        // Success / checkout complete
        CartStatus.PROCESSING_COMPLETE -> PaymentStatus.COMPLETED
        // Cancelled
        CartStatus.CHECKOUT_PROCESSING_CANCELLED -> PaymentStatus.CANCELLED
        // Payment authorization expired
        CartStatus.PAYMENT_AUTHORIZATION_EXPIRED -> PaymentStatus.AUTHORIZATION_EXPIRED
        // Failures
        CartStatus.PURCHASE_FAILED,
        CartStatus.BOOKING_FAILED,
        CartStatus.ABANDONED,
        CartStatus.EXPIRED -> PaymentStatus.FAILED
        // Payment still in progress
        CartStatus.PAYMENT_AUTHORIZATION_PENDING,
        CartStatus.AUTHORIZATION_CHALLENGED,
        CartStatus.PROCESSING_PURCHASES,
        CartStatus.PROCESSING_BOOKINGS,
        CartStatus.PURCHASE_FINALIZED,
        CartStatus.BOOKINGS_COMPLETE,
        CartStatus.ACTIVE,
        CartStatus.UNKNOWN -> PaymentStatus.PENDING
        // Other states: no payment status to report
        else -> null
    }

    /**
     * Maps [CartState] to [PaymentStatus].
     * Returns null for states that are not mapped.
     */
    fun toPaymentStatusFromState(state: CartState): PaymentStatus? = when (state) {
        // Processing a payment
        CartState.Creating, CartState.Created, CartState.Active, CartState.PaymentAuthenticationRequired, CartState.PaymentAuthorizationPending, CartState.Locked, CartState.OrderCreated -> PaymentStatus.PENDING
        // Success!
        CartState.Finalized -> PaymentStatus.COMPLETED
        // Cancelled
        CartState.PaymentProcessingCancelled -> PaymentStatus.CANCELLED
        // Payment authorization expired
        CartState.PaymentExpired -> PaymentStatus.AUTHORIZATION_EXPIRED
        // Failures
        CartState.PaymentAuthenticationFailed, CartState.OrderProcessingFailed, CartState.Abandoned -> PaymentStatus.FAILED
        // Other states: no payment status to report
        else -> null
    }
}
