/*
 * Suspending cart API in which every call waits for its outcome. Every method except deleteCart
 * returns the resulting CheckoutEvent. Four operations (getCurrentCart, addItemToCart,
 * addPaymentMethod, removePaymentMethodFromCart) take a furtherProcessingRequired flag that
 * defaults to false, so plain calls skip whatever extra processing an implementation ties to it.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.AddItemRequest
import app.cart.state.BookWithRequest
import app.cart.state.BookingRequest
import app.cart.state.CartDeletion
import app.cart.state.CartRequest
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.DiscountAction
import app.cart.state.CartRequest2
import app.cart.state.PackageRequest
import app.cart.state.PaymentAction
import app.cart.state.PaymentRequest
import app.cart.state.PromoCodeAction
import app.cart.state.RemoveItemRequest
import app.cart.state.RemovePaymentAction

interface CoroutineCartService {

    /**
     * The only operation that returns no event, so its caller gets no resulting cart state from
     * it.
     */
    suspend fun deleteCart(deleteCartValues: CartDeletion)
    suspend fun initializeCart(initializeCartValues: CartRequest2): CheckoutEvent

    /**
     * furtherProcessingRequired defaults to false; implementations decide what true triggers.
     */
    suspend fun getCurrentCart(
        currentCartValues: CartRequest,
        furtherProcessingRequired: Boolean = false
    ): CheckoutEvent

    suspend fun addItemToCart(
        addItemValues: AddItemRequest,
        furtherProcessingRequired: Boolean = false
    ): CheckoutEvent

    /**
     * Runs checkout with the given request and returns the resulting event.
     */
    suspend fun runCheckout(checkoutValues: CheckoutRequest): CheckoutEvent
    suspend fun bookItems(bookWithRequestList: List<BookWithRequest>): CheckoutEvent

    suspend fun addPaymentMethod(
        addPaymentValues: PaymentAction,
        furtherProcessingRequired: Boolean = false
    ): CheckoutEvent

    /**
     * Takes a PaymentRequest, unlike addPaymentMethod, which takes a PaymentAction.
     */
    suspend fun updateCart(updateCartValues: PaymentRequest): CheckoutEvent
    suspend fun addPromotionalCodeToCart(addPromoValues: PromoCodeAction): CheckoutEvent

    suspend fun enrollInClass(
        siteId: String,
        userId: String,
        classId: Long,
        isWaitlisting: Boolean
    ): CheckoutEvent

    /**
     * Signs the contract identified by contractId using raw signature bytes.
     */
    suspend fun signContract(contractId: String, signatureData: ByteArray): CheckoutEvent
    suspend fun removeItem(removeItemValues: RemoveItemRequest): CheckoutEvent
    suspend fun removeDiscountItemFromCart(removeDiscountValues: DiscountAction): CheckoutEvent
    suspend fun updatePackageCart(updatedPackageValues: PackageRequest): CheckoutEvent
    suspend fun updateItem(updateItemRequestType: BookingRequest): CheckoutEvent

    /**
     * Links a service cart item to a booking target given as a plain string.
     */
    suspend fun applyBooking(serviceCartItemId: String, bookWith: String): CheckoutEvent
    suspend fun removePaymentMethodFromCart(
        removePaymentMethodValues: RemovePaymentAction,
        furtherProcessingRequired: Boolean = false
    ): CheckoutEvent
}
