/*
 * Reconciles the cart's existing payments with a requested map of payment keys to amounts, then
 * returns the refreshed cart. The first loop walks the cart's payments: each match gets its
 * requested amount and an update call, and each non-match is removed. Keys still left in the
 * working copy are then added as new payments and given their amounts. For example, with a request
 * of {A: 10, B: 5} and cart payments matching A and C, A is set to 10, C is removed, and B is
 * added with 5.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.CartRequest
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutState2
import app.cart.state.PaymentAction
import app.cart.state.PaymentRequest
import app.cart.state.RemovePaymentAction
import app.cart.state.ReplacePaymentsAction
import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.connect.utils.POSPaymentUtils
import java.math.BigDecimal

class ConnectMultiPaymentsInteractor : CartValuesUpdater {

    /**
     * Both arguments must be the Connect variants; any other variant yields an Error event before
     * any service call is made.
     */
    override suspend fun processCartUpdate(
        values: ReplacePaymentsAction,
        apiService: CoroutineCartService,
        currentCartResponse: CheckoutEvent
    ): CheckoutEvent {
        val currentCart = when(currentCartResponse){
            is CheckoutEvent.ConnectCartResponse -> currentCartResponse.cart
            else -> return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors("Incorrect parameters passed into replacePaymentMethods")
            )
        }
        val paymentMethodsConsumption = when(values){
            is ReplacePaymentsAction.ConnectReplacePayments -> {
                values.paymentMethodsConsumption
            }
            else -> return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors("Incorrect parameters passed into replacePaymentMethods")
            )
        }

        // A mutable copy lets matched keys be struck off without touching the caller's map, so
        // whatever is left after the first loop is exactly what still needs adding.
        val toAdd = paymentMethodsConsumption.toMutableMap()

        for (cartPayment in currentCart.payments) {
            val matchingPaymentKey = POSPaymentUtils.findMatchingPaymentMethod(
                toAdd, cartPayment
            )

            if (matchingPaymentKey != null) {
                // Falls back to zero if the matched key has no value in the map.
                cartPayment.consumption.amount = toAdd[matchingPaymentKey] ?: BigDecimal.ZERO

                apiService.updateCart(
                    PaymentRequest.ConnectUpdatePaymentRequest(
                        values.siteId,
                        values.userId,
                        cartPayment
                    )
                )
                // Removing the key keeps it out of the add loop; a null result means no value was
                // mapped, and in that case the payment is also removed from the cart.
                if (toAdd.remove(matchingPaymentKey) == null) {
                    apiService.removePaymentMethodFromCart(
                        RemovePaymentAction.ConnectRemovePaymentMethod(
                            values.siteId,
                            values.userId,
                            cartPayment.id
                        ),
                        true
                    )
                }
            } else {
                // A cart payment that matches none of the requested keys is dropped.
                apiService.removePaymentMethodFromCart(
                    RemovePaymentAction.ConnectRemovePaymentMethod(
                        values.siteId,
                        values.userId,
                        cartPayment.id
                    ),
                    true
                )
            }
        }

        // Add the payment methods that did not match any payment already in the cart
        for ((key, value) in toAdd.entries) {
            val checkoutEvent = apiService.addPaymentMethod(
                PaymentAction.ConnectPaymentMethod(values.siteId, values.userId, key),
                true
            )

            // The amount is set only when the add returns FurtherActionsBeingProcessed carrying a
            // CartPaymentItem; any other result leaves the new payment without an amount update.
            if (checkoutEvent is CheckoutEvent.FurtherActionsBeingProcessed){
                val returnedObject = checkoutEvent.returnedObject
                when(returnedObject){
                    is CartPaymentItem -> {
                        returnedObject.consumption.amount = value
                        apiService.updateCart(
                            PaymentRequest.ConnectUpdatePaymentRequest(
                                values.siteId,
                                values.userId,
                                returnedObject
                            )
                        )
                    }
                }
            }
        }
        // The cart is fetched again so the returned event reflects every update, removal and
        // addition above.
        return apiService.getCurrentCart(CartRequest.ConnectCartRequest(values.siteId, values.userId))
    }
}
