/*
 * Single-variant sealed request that updates a cart payment item for a site and an optional user.
 */
package app.cart.state

import com.galrelor.android.api.sales.model.payments.CartPaymentItem

sealed class PaymentRequest {
    data class ConnectUpdatePaymentRequest(
        val siteId: Int,
        val userId: String?,
        val cartPaymentItem: CartPaymentItem
    ) : PaymentRequest()
}
