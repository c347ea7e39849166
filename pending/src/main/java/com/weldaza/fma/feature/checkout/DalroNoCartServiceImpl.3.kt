package com.weldaza.fma.feature.checkout

import app.cart.state.CheckoutEvent
import app.cart.state.RemovePaymentAction
import app.cart.validation.isAlternatePayment
import app.cart2.findSelectedPaymentMethod
import com.weldaza.fma.feature.checkout.interfaces.CoroutineCartService
import com.weldaza.fma.feature.ftc.ScreenshotUploader
import com.lorrenor.dalrono.data.ClientPaymentMethod
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.networking.DalroNoClient
import app.dalrono.response.ApiError
import io.ktor.client.HttpClient
import payment.PaymentProcessor

class DalroNoCartServiceImpl(
    private val deferredHelper: Lazy<LoginDeferredHelper?>,
    private val authServiceLazy: Lazy<AuthService?>?,
    private var httpClient: HttpClient? = null,
    private var dalroNoClient: DalroNoClient,
    private var cartId: String
) : CoroutineCartService, PaymentProcessor, ScreenshotUploader, ApiError {

    /**
     * Flow for when there is a total amount due of 0:
     * 1. If there is a contract in the cart, the selected payment method (SPM) is only removed
     * when it is an alternate payment method; in that case the preferred credit card, if there
     * is one, is then added to the cart. Any other SPM is left alone.
     * 2. If there isn't a contract in the cart, the SPM is removed.
     * In either case, if there is no SPM on the cart, nothing changes.
     */
    private suspend fun handleZeroAmountDuePaymentMethod(
        cart: DalronoCart,
        cartResponse: CheckoutEvent
    ): CheckoutEvent? {
        val containsContract = cart.items.any { it.itemType == CartItem.CONTRACT.value }
        // Only the first selected payment method is examined; any further entries are never
        // touched here.
        val existingSelectedPaymentMethod = cart.selectedPaymentMethods.firstOrNull()
        val existingClientPaymentMethod: ClientPaymentMethod? =
            existingSelectedPaymentMethod?.let {
                findSelectedPaymentMethod(cart, it)
            }
        if (containsContract) {
            // The non-null check on the selected method is needed to read its id for removal.
            if (existingClientPaymentMethod.isAlternatePayment() && existingSelectedPaymentMethod != null) {
                val intermediateSelectedPaymentMethod = removePaymentMethod(
                    RemovePaymentAction.DalroNoRemovePaymentMethod(
                        existingSelectedPaymentMethod.id
                            ?: ""
                    )
                )
                val preferredCreditCardId = cart.findPreferredCreditCard()?.id
                // Adding the preferred card only follows a removal that returned a cart response.
                // An error, or a null result, is returned as is, so this branch can return null.
                if (preferredCreditCardId == null ||
                    intermediateSelectedPaymentMethod !is CheckoutEvent.DalroNoCartResponse
                ) {
                    return intermediateSelectedPaymentMethod
                }
                // The card is added to the cart named by cartId, and the network result is passed
                // through convertResponse.
                return convertResponse(dalroNoClient.addPaymentMethod(cartId, preferredCreditCardId))
            } else {
                // If the contract is present, leave the pm most recently on the cart alone.
                return cartResponse
            }
        } else {
            if (existingSelectedPaymentMethod != null) {
                // A null result from the removal falls back to the incoming cartResponse, so
                // unlike the contract branch this path never returns null.
                return removePaymentMethod(
                    RemovePaymentAction.DalroNoRemovePaymentMethod(id = existingSelectedPaymentMethod.id ?: "")
                ) ?: cartResponse
            } else {
                return cartResponse
            }
        }
    }
}
