package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.CheckoutEvent
import app.cart.state.CartRequest2 as InitializeValues
import app.cart.state.PaymentMethodEvent
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.util.POSCache
import com.galrelor.android.api.sales.model.pos.cart.Cart
import java.math.BigDecimal

/**
 * Checkout session operations. Only fetchCart and applyGiftCode suspend, so they must be called
 * from a coroutine.
 */
interface CheckoutController {
    fun getServiceType(): CartServiceType
    fun initialize(initializeValues: InitializeValues)
    fun clearSession()
    fun reset()
    fun setUser(userId: String)
    fun getSessionToken(): String?
    fun submitOrder()
    fun getPaymentToken(): String?
    /**
     * bookWithNeeded defaults to false, so callers that omit it check out without it.
     */
    fun checkout(
        cartResponse: CheckoutEvent.CheckoutResponse,
        userId: String?,
        bookWithNeeded: Boolean = false
    )
    fun updateCart(currentCart: CheckoutEvent)

    fun isBookable(): Boolean
    fun getUserId(): String?
    fun isLoggedIn(): Boolean
    fun getLocation(): String?
    fun formatCart(lastCart: CheckoutEvent.CheckoutResponse): String?
    fun getCartId(): String?
    fun isWalletEnabled(): Boolean
    fun isGiftCardEnabled(): Boolean
    fun hasItems(): Boolean
    fun onCheckoutComplete()
    fun isSingleUse(): Boolean
    fun isSingleContext(): Boolean
    fun getBalanceDue(): BigDecimal
    fun getGiftCardBalance(type: String): BigDecimal
    fun getSiteName(): String?
    /**
     * Callers must handle a null result.
     */
    suspend fun fetchCart(siteId: Int, userId: String): Cart?
    fun isCheckoutInProgress(): Boolean
    /**
     * Callers must handle a null result.
     */
    suspend fun applyGiftCode(inputtedCode: String): PaymentMethodEvent?
    fun hasPaymentMethods(): Boolean
    fun setPosCache(posCache: POSCache)
}
