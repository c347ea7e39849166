package app.cart.state

import com.weldaza.fma.feature.checkout.data.CartAction

sealed class RemovePaymentAction {
    /**
     * Connect removal names the payment by item id, while DalroNo removal names it by
     * payment-method standard id.
     */
    data class ConnectRemovePaymentMethod(
        val siteId: Int,
        val userId: String?,
        val paymentItemId: String
    ) : RemovePaymentAction()

    data class DalroNoRemovePaymentMethod(
        val pmStandardId: String,
        val cartAction: CartAction? = null
    ) : RemovePaymentAction()

    /**
     * Holds no payment id; only the optional cart action tells instances apart.
     */
    data class DalroNoRemoveGiftCards(
        val cartAction: CartAction? = null
    ) : RemovePaymentAction()
}
