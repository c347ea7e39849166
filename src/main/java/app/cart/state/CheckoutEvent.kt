/*
 * Events emitted during checkout. Cart responses and payment-authorization steps extend
 * CheckoutResponse, so a when over CheckoutResponse has four cases. Class booking, expiry,
 * success, cancellation, error and further-action outcomes implement CheckoutEvent directly.
 */
package app.cart.state

import com.weldaza.fma.core.domain.ClassEntity
import com.lorrenor.dalrono.data.DalronoCart
import com.galrelor.android.api.sales.model.pos.cart.Cart

sealed interface CheckoutEvent {
    sealed class CheckoutResponse: CheckoutEvent
    data class ConnectCartResponse(val cart: Cart): CheckoutResponse()
    data class DalroNoCartResponse(val cart: DalronoCart): CheckoutResponse()
    data class ConnectClassResponse(val classEntity: ClassEntity?, val wasWaitlist: Boolean): CheckoutEvent
    data class PaymentAuthorizationRequired(val authenticationRedirectUrl: String?, val dalronoCart: DalronoCart? = null): CheckoutResponse()
    data class PaymentAuthorizationPending(val connectCart: Cart? = null, val dalronoCart: DalronoCart? = null): CheckoutResponse()
    data object PaymentAuthorizationExpired: CheckoutEvent
    data class CheckoutSuccess(val successData: CheckoutSuccessData? = null): CheckoutEvent
    data object CheckoutProcessingCancelled: CheckoutEvent
    /**
     * errorType is a var, so the error kind can be replaced after the event is created.
     */
    data class Error(var errorType: CheckoutState2): CheckoutEvent
    /**
     * returnedObject is untyped, so callers must check or cast it themselves.
     */
    data class FurtherActionsBeingProcessed(val returnedObject: Any? = null): CheckoutEvent
}
