package app.cart.state

import com.weldaza.fma.feature.checkout.data.CartAction
import com.galrelor.android.api.sales.model.payments.PaymentMethod

sealed class DiscountAction {
    /**
     * The Connect variant carries site, user and available payments; the DalroNo variant carries
     * only the discount and an optional CartAction.
     */
    data class ConnectRemoveDiscount(
        val siteId: Int,
        val userId: String?,
        val discountId: String,
        val availablePayments: Map<String, Set<PaymentMethod>>
    ) : DiscountAction()

    data class DalroNoRemoveDiscount(
        val discountId: String,
        val cartAction: CartAction?
    ) : DiscountAction()
}
