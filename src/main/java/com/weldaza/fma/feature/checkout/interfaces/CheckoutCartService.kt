/*
 * Declares the cart operations checkout drives against a backing cart service. Most mutations
 * return nothing and run without suspending. A few suspend and hand back a CheckoutEvent directly.
 * Callers observe state through the two LiveData streams: one pairs each CartAction with its
 * resulting event, and one holds the current cart event with a flag. hasPaymentItems is the only
 * method with a body, and it answers from the latest cartState value.
 */
package com.weldaza.fma.feature.checkout.interfaces

import androidx.lifecycle.LiveData
import app.cart.state.AddItemRequest
import app.cart.state.BookWithRequest
import app.cart.state.BookingRequest
import app.cart.state.CartDeletion
import app.cart.state.CartRequest
import app.cart.state.CartService
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutRequest
import app.cart.state.DiscountAction
import app.cart.state.CartRequest2 as InitializeCartRequest
import app.cart.state.PackageRequest
import app.cart.state.PaymentAction
import app.cart.state.PricingOptionsRequest
import app.cart.state.PromoCodeAction
import app.cart.state.RemoveAllItemsRequest
import app.cart.state.RemovePaymentAction
import app.cart.state.ReplacePaymentsAction
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.checkout.data.CartAction
import com.lorrenor.dalrono.data.enums.GuestType

interface CheckoutCartService {
    /**
     * Receives the CartService input that the other operations act on.
     */
    fun startCartService(cartServiceInput: CartService)

    fun initializeCart(initializeCartValues: InitializeCartRequest)
    /**
     * Suspending counterpart of initializeCart that returns the resulting event to the caller
     * instead of returning nothing.
     */
    suspend fun initializeCartForCheckout(initializeCartValues: InitializeCartRequest): CheckoutEvent

    fun getCurrentCart(currentCartValues: CartRequest)
    fun addItemToCart(addItemValues: AddItemRequest)

    fun addMultipleItems(addMultipleItemValues: PricingOptionsRequest)
    /**
     * Suspending form of checkout that returns its event; submitCheckout below takes the same
     * request but returns nothing.
     */
    suspend fun checkout(checkoutValues: CheckoutRequest): CheckoutEvent
    /**
     * Suspends but returns no event, unlike bookItem, which returns one for a single request.
     */
    suspend fun bookItems(bookWithRequestList: List<BookWithRequest>)
    suspend fun bookItem(bookWithRequest: BookWithRequest): CheckoutEvent
    fun bookItemsNow(bookWithRequestList: List<BookWithRequest>)

    fun addBookedItem(bookWithRequest: BookWithRequest)
    fun setPaymentMethods(paymentMethods: ReplacePaymentsAction)
    fun addPaymentMethod(addPaymentValues: PaymentAction)
    fun addPaymentMethodNow(addPaymentValues: PaymentAction)
    fun removePaymentMethod(removePaymentMethodValues: RemovePaymentAction)
    fun clearCart()
    fun addPromo(addPromoValues: PromoCodeAction)
    fun enrollInClass(siteId: String, userId: String, classId: Long, isWaitlisting: Boolean)
    fun submitCheckout(checkoutValues: CheckoutRequest)
    fun applySignature(cartItemId: String, signatureData: ByteArray)
    fun removeAllItems(removeAllItemsRequestType: RemoveAllItemsRequest)
    fun updateItem(updateItemRequestType: BookingRequest)
    fun removeDiscount(removeDiscountValues: DiscountAction)
    fun deleteCart(deleteCartValues: CartDeletion)
    fun updatePackage(updatedPackageValues: PackageRequest)
    fun resetCart()
    fun switchUser(previousUserId: String, newUserId: String, guestType: GuestType)

    /**
     * Each emission pairs the action that ran with its event; the event side is nullable.
     */
    fun getCartResult(): LiveData<Pair<CartAction, CheckoutEvent?>>
    /**
     * The first element is the latest cart event, which may be null; the Boolean's meaning is set
     * by implementations.
     */
    val cartState: LiveData<Pair<CheckoutEvent?, Boolean>>

    /**
     * Answers from the current cartState value without any call. A ConnectCartResponse delegates
     * to its cart's hasPaymentItems. A DalroNoCartResponse checks whether any selected payment
     * methods exist; for example, an empty list gives false. Any other non-null event counts as
     * true.
     */
    fun hasPaymentItems(): Boolean {
        return when (val state = cartState.value?.first) {
            is CheckoutEvent.ConnectCartResponse -> state.cart.hasPaymentItems()
            is CheckoutEvent.DalroNoCartResponse -> state.cart.selectedPaymentMethods.isNotEmpty()
            // Covers both a LiveData that has no value yet and a pair whose event is null.
            null -> false
            else -> true
        }
    }

    /**
     * Identifies which kind of cart service backs this implementation.
     */
    val serviceType: CartServiceType
}
