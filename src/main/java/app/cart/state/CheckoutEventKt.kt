/*
 * Pulls the cart for one backend out of a checkout event, and returns null for any event that
 * holds no cart of that kind.
 */
package app.cart.state

import com.lorrenor.dalrono.data.DalronoCart
import com.galrelor.android.api.sales.model.pos.cart.Cart

/**
 * PaymentAuthorizationRequired yields null here, because it only carries a DalroNo cart.
 */
fun CheckoutEvent.extractConnectCart(): Cart? = when (this) {
    is CheckoutEvent.ConnectCartResponse -> cart
    is CheckoutEvent.PaymentAuthorizationPending -> connectCart
    else -> null
}

/**
 * Unlike the Connect extractor, this also recovers the cart from NetworkError and
 * ValidationError.
 */
fun CheckoutEvent.extractDalroNoCart(): DalronoCart? = when (this) {
    is CheckoutEvent.DalroNoCartResponse -> cart
    is CheckoutEvent.PaymentAuthorizationRequired -> dalronoCart
    is CheckoutEvent.PaymentAuthorizationPending -> dalronoCart
    is CheckoutEvent.Error -> {
        // errorType is rebound to a local val because the Error property is a var, which Kotlin
        // will not smart cast.
        when(val errorType = errorType) {
            is CheckoutState2.NetworkError -> errorType.cart
            is CheckoutState2.ValidationError -> errorType.cart
            else -> null
        }
    }
    else -> null
}
