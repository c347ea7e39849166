package app.cart.state

import com.weldaza.fma.feature.checkout.data.CartAction

/**
 * Connect variants identify the customer by site and user; DalroNo variants carry the raw input
 * and an optional cart action.
 */
sealed class PromoCodeAction {
    data class ConnectAddPromoCode(
        val siteId: Int,
        val userId: String?,
        val promoCodeId: String,
    ) : PromoCodeAction()

    data class DalroNoAddPromoCode(
        val promoCodeInputted: String,
        val cartAction: CartAction?,
    ) : PromoCodeAction()
}
