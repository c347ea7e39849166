package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.CartRequest
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutState2
import app.cart.state.PaymentAction
import app.cart.state.RemovePaymentAction
import app.cart.state.ReplacePaymentsAction
import app.cart.state.extractDalroNoCart
import app.cart.validation.findMethodId

/**
 * Replaces the payment methods selected on a DalroNo cart with the requested ones. Any number of
 * account credits is allowed, but at most one other payment.
 */
class DalronoMultiplePaymentInteractor : CartValuesUpdater {
    override suspend fun processCartUpdate(
        values: ReplacePaymentsAction,
        apiService: CoroutineCartService,
        currentCartResponse: CheckoutEvent
    ): CheckoutEvent {
        val cart = currentCartResponse.extractDalroNoCart()
            ?: return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors("Incorrect parameters passed into replacePaymentMethods")
            )
        val paymentsToAdd = if (values is ReplacePaymentsAction.DalroNoReplacePayments) {
            values.paymentsToAdd
        } else {
            return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors("Incorrect parameters passed into replacePaymentMethods")
            )
        }
        // Only non-account payments count. Two account credits and one card give 1, which passes;
        // two cards give 2, which is rejected.
        val paymentMethodsTotal = paymentsToAdd.filter { !it.isAccount }.size
        if (paymentMethodsTotal > 1) {
            return CheckoutEvent.Error(
                CheckoutState2.ThrowableErrors("Multiple payments which are not account credits not supported")
            )
        }

        // Remove the currently selected payment methods before adding the requested ones
        val currentPaymentMethods = cart.selectedPaymentMethods
        // Starts from the cart as passed in, so lookups still work when nothing is selected and
        // nothing is removed.
        var result: CheckoutEvent = CheckoutEvent.DalroNoCartResponse(cart)
        // Each call overwrites result, so later steps read the response of the last removal.
        currentPaymentMethods.forEach {
            val id = it.id
            // Selected methods without an id are left in place.
            if (id != null) {
                result = apiService.removePaymentMethodFromCart(
                    RemovePaymentAction.DalroNoRemovePaymentMethod(pmStandardId = id)
                )
            }
        }
        paymentsToAdd.forEach {
            // Stops at the first error before the next add and returns that error unchanged.
            if (result is CheckoutEvent.Error) {
                return result
            }
            val errorResult = result
            // If the latest response holds no DalroNo cart, it is returned and the remaining
            // payments are not added.
            val nextId = (errorResult.extractDalroNoCart() ?: return errorResult).findMethodId(it)
            if (nextId == null) {
                // The method is not in the cart yet: reload the cart and look it up again
                result = apiService.getCurrentCart(
                    currentCartValues = CartRequest.Empty
                )
                // If the reloaded cart is missing or still lacks the method, this payment is
                // skipped and the loop continues.
                val newId = (result.extractDalroNoCart() ?: return@forEach).findMethodId(it)
                if (newId != null) {
                    result = apiService.addPaymentMethod(
                        PaymentAction.DalroNoPaymentMethod(standardIdPaymentMethod = newId)
                    )
                }
            } else {
                result = apiService.addPaymentMethod(
                    PaymentAction.DalroNoPaymentMethod(standardIdPaymentMethod = nextId)
                )
            }
        }
        return result
    }
}
