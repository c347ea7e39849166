/*
 * Wraps either of two cart payment sources so buildPaymentItem can branch on the variant.
 */
package app.cart

import com.lorrenor.dalrono.data.DalronoCart
import com.galrelor.android.api.sales.model.payments.CartPaymentItem

sealed class PaymentItem {
    data class ConnectPaymentItem(val cartPaymentItem: CartPaymentItem) : PaymentItem()
    data class DalroNoPaymentItem(val dalronoCart: DalronoCart) : PaymentItem()
}
