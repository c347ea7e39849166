/*
 * Replaces the payments on a Connect cart with a requested map of payment methods to amounts,
 * using suspend calls on a CoroutineCartService. processCartUpdate first checks that both inputs
 * are Connect variants. It then reconciles the existing cart payments with the requested map, adds
 * methods the cart lacks, fetches the cart again and, if the total moved, reallocates amounts with
 * the allocator. Finally it pushes the final amounts and returns a fresh cart fetch. The calls run
 * one after another, so each remote change is issued before the next step reads the cart.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.CartRequest
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutState2
import app.cart.state.PaymentAction
import app.cart.state.PaymentMethodTypeEvent as PaymentMethodTypes
import app.cart.state.PaymentRequest
import app.cart.state.RemovePaymentAction
import app.cart.state.ReplacePaymentsAction
import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.connect.utils.POSPaymentUtils
import java.math.BigDecimal

class ConnectMultiPaymentsInteractorV2 : CartValuesUpdater {
    /**
     * Consulted only when the refetched cart total differs from the starting total.
     */
    private val rebalancer: PaymentAllocator = DefaultPaymentAllocator()
    override suspend fun processCartUpdate(
        values: ReplacePaymentsAction,
        apiService: CoroutineCartService,
        currentCartResponse: CheckoutEvent
    ): CheckoutEvent {
        // Either type mismatch returns the same Error event before any remote call, so the cart is
        // left untouched.
        val currentValues = currentCartResponse as? CheckoutEvent.ConnectCartResponse
            ?: return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters passed into replacePaymentMethods"))

        val updatedValues = values as? ReplacePaymentsAction.ConnectReplacePayments
            ?: return CheckoutEvent.Error(CheckoutState2.ThrowableErrors("Incorrect parameters passed into replacePaymentMethods"))
        // Returns a copy of the requested map, minus the methods whose existing payments were
        // removed. It also sets amounts on the in-memory items of the starting cart.
        val processedPaymentMethodsConsumption = processExistingPayments(
            updatedValues,
            apiService,
            currentValues
        )
        addNewPaymentMethods(
            processedPaymentMethodsConsumption,
            updatedValues,
            apiService,
            currentValues
        )
        // A response that is not a ConnectCartResponse yields null. Unless the starting total is
        // also null, that counts as a changed total, and rebalancing then falls back to the
        // starting cart.
        val updatedCart = apiService.getCurrentCart(
            CartRequest.ConnectCartRequest(
                siteId = updatedValues.siteId,
                userId = updatedValues.userId
            ),
            false
        ).let { updatedCartEvent ->
            (updatedCartEvent as? CheckoutEvent.ConnectCartResponse)?.cart
        }
        // Total balance was changed, re-calibrate payments method consumption.
        val finalPaymentMethodsConsumption =
            if (currentValues.cart.totals?.total != updatedCart?.totals?.total) {
                // Every requested amount is discarded here: the allocator splits the new total
                // across the remaining methods.
                rebalanceConsumption(
                    latestCart = updatedCart ?: currentValues.cart,
                    paymentMethodConsumptionMap = processedPaymentMethodsConsumption
                )
            } else {
                processedPaymentMethodsConsumption
            }
        // With a null refetched cart this does nothing, and the final fetch below is still
        // returned.
        updateFinalPayments(
            rebalancedConsumptionMap = finalPaymentMethodsConsumption,
            latestCart = updatedCart,
            values = updatedValues,
            apiService = apiService
        )
        return apiService.getCurrentCart(
            CartRequest.ConnectCartRequest(
                siteId = updatedValues.siteId,
                userId = updatedValues.userId
            )
        )
    }

    private suspend fun processExistingPayments(
        values: ReplacePaymentsAction.ConnectReplacePayments,
        apiService: CoroutineCartService,
        currentCartResponse: CheckoutEvent.ConnectCartResponse
    ): MutableMap<PaymentMethod, BigDecimal> {
        // A copy, so the action's own map is never mutated.
        val mutablePaymentMethodsConsumption = values.paymentMethodsConsumption.toMutableMap()
        currentCartResponse.cart.payments.forEach { existingEntry ->
            val newPaymentMethod = POSPaymentUtils.findMatchingPaymentMethod(
                mutablePaymentMethodsConsumption,
                existingEntry
            )
            // A matching requested method keeps the existing payment: its amount is set from the
            // map, or zero if the map has no value.
            if (newPaymentMethod != null) {
                // payments that can't be updated are removed instead
                if (!POSPaymentUtils.isNonUpdatablePayment(existingEntry)) {
                    existingEntry.consumption.amount =
                        mutablePaymentMethodsConsumption[newPaymentMethod]
                            ?: BigDecimal.ZERO
                } else {
                    // A non-updatable match is zeroed and removed, and its method is dropped from
                    // the map. That keeps it out of rebalancing and out of the final amounts.
                    existingEntry.consumption.amount = BigDecimal.ZERO
                    removeCartPayment(existingEntry, values, apiService)
                    mutablePaymentMethodsConsumption.remove(newPaymentMethod)
                }
            } else {
                // Existing payments with no requested match are removed from the cart.
                removeCartPayment(existingEntry, values, apiService)
                mutablePaymentMethodsConsumption.remove(existingEntry.paymentMethod)
            }
        }
        return mutablePaymentMethodsConsumption
    }

    private fun rebalanceConsumption(
        latestCart: Cart,
        paymentMethodConsumptionMap: MutableMap<PaymentMethod, BigDecimal>
    ): Map<PaymentMethod, BigDecimal> {
        // Only the methods reach the allocator; their previous amounts play no part in the new
        // split.
        val paymentMethodsList = paymentMethodConsumptionMap.keys.toList().map {
            it.toPaymentMethodWrapper()
        }
        // A missing total is allocated as zero.
        val total = latestCart.totals?.total ?: BigDecimal.ZERO
        // Allocated keys are cast back to the Connect wrapper to recover the original
        // PaymentMethod keys.
        val allocatedPayments = rebalancer.allocatePayments(paymentMethodsList, total)
            .mapKeys { (paymentMethod, _) ->
                (paymentMethod as PaymentMethodTypes.ConnectPaymentMethodType).paymentMethod
            }
        return allocatedPayments
    }

    private suspend fun removeCartPayment(
        cartPaymentItem: CartPaymentItem,
        values: ReplacePaymentsAction.ConnectReplacePayments,
        apiService: CoroutineCartService
    ) {
        apiService.removePaymentMethodFromCart(
            removePaymentMethodValues = RemovePaymentAction.ConnectRemovePaymentMethod(
                siteId = values.siteId,
                userId = values.userId,
                paymentItemId = cartPaymentItem.id
            ),
            furtherProcessingRequired = true
        )
    }

    private suspend fun updateFinalPayments(
        rebalancedConsumptionMap: Map<PaymentMethod, BigDecimal>,
        latestCart: Cart?,
        values: ReplacePaymentsAction.ConnectReplacePayments,
        apiService: CoroutineCartService
    ) {
        // A null cart means the refetch failed to return a Connect response, so no final updates
        // are sent.
        if (latestCart == null) return
        // Walks the refreshed cart's payments, not the starting snapshot, so payments added in the
        // previous step are included.
        latestCart.payments?.forEach { cartPaymentItem ->
            if (rebalancedConsumptionMap.keys.contains(cartPaymentItem.paymentMethod)) {
                cartPaymentItem.apply {
                    consumption.amount =
                        rebalancedConsumptionMap[paymentMethod] ?: BigDecimal.ZERO
                }
                // A non-updatable payment is removed even though a final amount was just set on
                // it.
                if (POSPaymentUtils.isNonUpdatablePayment(cartPaymentItem)) {
                    removeCartPayment(cartPaymentItem, values, apiService)
                } else {
                    apiService.updateCart(
                        updateCartValues = PaymentRequest.ConnectUpdatePaymentRequest(
                            siteId = values.siteId,
                            userId = values.userId,
                            cartPaymentItem = cartPaymentItem
                        )
                    )
                }
            } else {
                // A refreshed payment whose method is not in the final map is removed.
                removeCartPayment(cartPaymentItem, values, apiService)
            }
        }
    }

    private suspend fun addNewPaymentMethods(
        paymentMethodConsumptionMap: MutableMap<PaymentMethod, BigDecimal>,
        values: ReplacePaymentsAction.ConnectReplacePayments,
        apiService: CoroutineCartService,
        currentCartResponse: CheckoutEvent.ConnectCartResponse
    ) {
        paymentMethodConsumptionMap.forEach { entry ->
            val paymentMethod = entry.key
            // Methods already on the starting cart are skipped, so only new ones are added. They
            // are added without an amount, which is applied later in updateFinalPayments.
            if (currentCartResponse.cart.payments.any {
                it.paymentMethod == paymentMethod
            }) return@forEach
            apiService.addPaymentMethod(
                addPaymentValues = PaymentAction.ConnectPaymentMethod(
                    siteId = values.siteId,
                    userId = values.userId,
                    paymentMethod = paymentMethod
                ),
                furtherProcessingRequired = true
            )
        }
    }
}
