package app.cart.state

import com.lorrenor.dalrono.data.enums.CartStatus
import com.galrelor.android.api.sales.model.pos.cart.CartState

/**
 * Every DalroNo field is optional, but a Connect state always carries a CartState.
 */
sealed class CheckoutState  {

    data class DalroNoCheckoutState(
        val checkoutState: CartStatus? = null,
        val message: String? = null
    ) : CheckoutState()

    data class ConnectCheckoutState(
        val cartState: CartState
    ) : CheckoutState()
}
